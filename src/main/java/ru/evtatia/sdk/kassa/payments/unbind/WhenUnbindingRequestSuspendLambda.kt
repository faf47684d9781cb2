package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenUnbindingRequestSuspendLambda(
    private val owner: WhenUnbindingLambda,
    private val state: StateHolder<UnbindState, *>
) {
    /**
     * Casting state.state to UnbindingData throws if another state is current; unbind receives
     * data.
     */
    suspend operator fun invoke() = owner.logic.repository.run {
        unbind((state.state as UnbindingData).data)
    }
}
