package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenLoadingUnbindingErrorSuspendLambda(
    private val owner: WhenLoadingUnbindingErrorLambda,
    private val state: StateHolder<UnbindState, *>
) {
    suspend operator fun invoke() {
        // Requires state.state to be UnbindingData, otherwise the cast throws before any error
        // effect is shown.
        owner.logic.showEffect.invoke(UnbindingErrorEffect((state.state as UnbindingData).data))
    }
}
