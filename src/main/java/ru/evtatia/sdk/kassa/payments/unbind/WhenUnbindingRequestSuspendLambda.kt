package ru.evtatia.sdk.kassa.payments.unbind

import mvi.arch.logic.core.state.StateHolder

internal class WhenUnbindingRequestSuspendLambda(
    private val owner: WhenUnbindingLambda,
    private val state: StateHolder
) {
    /**
     * Casting state.current to UnbindingData throws if another state is current; unbind receives
     * data.id.
     */
    suspend operator fun invoke() = owner.logic.repository.run {
        unbind((state.current as UnbindingData).data.id)
    }
}
