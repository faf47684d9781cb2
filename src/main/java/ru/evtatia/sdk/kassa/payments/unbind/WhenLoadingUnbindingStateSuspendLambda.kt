package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenLoadingUnbindingStateSuspendLambda(
    private val owner: WhenLoadingUnbindingStateLambda,
    private val state: StateHolder<UnbindState, *>
) {
    suspend operator fun invoke() {
        // Requires state.state to be UnbindingData, otherwise the cast throws before any success
        // effect is shown.
        owner.logic.showEffect.invoke(UnbindingSuccessEffect((state.state as UnbindingData).data))
    }
}
