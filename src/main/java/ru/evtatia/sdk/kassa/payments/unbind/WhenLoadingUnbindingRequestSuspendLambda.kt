package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenLoadingUnbindingRequestSuspendLambda(
    private val owner: WhenLoadingUnbindingLambda,
    private val state: StateHolder<UnbindState, *>
) {
    /**
     * The cast throws ClassCastException unless state.state is UnbindingData; its data is
     * passed to unbind.
     */
    suspend operator fun invoke() = owner.logic.repository.run {
        unbind((state.state as UnbindingData).data)
    }
}
