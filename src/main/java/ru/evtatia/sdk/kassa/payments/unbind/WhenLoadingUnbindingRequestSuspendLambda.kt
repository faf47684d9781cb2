package ru.evtatia.sdk.kassa.payments.unbind

import mvi.arch.logic.core.state.StateHolder

internal class WhenLoadingUnbindingRequestSuspendLambda(
    private val owner: WhenLoadingUnbindingLambda,
    private val state: StateHolder
) {
    /**
     * The cast throws ClassCastException unless state.current is UnbindingData; its data.id is
     * passed to unbind.
     */
    suspend operator fun invoke() = owner.logic.repository.run {
        unbind((state.current as UnbindingData).data.id)
    }
}
