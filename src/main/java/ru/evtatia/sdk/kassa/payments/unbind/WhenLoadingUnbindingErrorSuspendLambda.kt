package ru.evtatia.sdk.kassa.payments.unbind

import mvi.arch.logic.core.state.StateHolder

internal class WhenLoadingUnbindingErrorSuspendLambda(
    private val owner: WhenLoadingUnbindingErrorLambda,
    private val state: StateHolder
) {
    suspend operator fun invoke() {
        // Requires state.current to be UnbindingData, otherwise the cast throws before any error
        // effect is shown.
        owner.logic.showEffect.invoke(UnbindingErrorEffect((state.current as UnbindingData).data))
    }
}
