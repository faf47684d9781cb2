package ru.evtatia.sdk.kassa.payments.unbind

import mvi.arch.logic.core.state.StateHolder

internal class WhenLoadingUnbindingStateSuspendLambda(
    private val owner: WhenLoadingUnbindingStateLambda,
    private val state: StateHolder
) {
    suspend operator fun invoke() {
        // Requires state.current to be UnbindingData, otherwise the cast throws before any success
        // effect is shown.
        owner.logic.showEffect.invoke(UnbindingSuccessEffect((state.current as UnbindingData).data))
    }
}
