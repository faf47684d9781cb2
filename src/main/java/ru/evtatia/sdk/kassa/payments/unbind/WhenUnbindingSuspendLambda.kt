package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenUnbindingSuspendLambda(
    private val owner: WhenUnbindingLambda,
    private val state: StateHolder<UnbindState, *>
) {
    /**
     * Shows state.state as read when invoked, so later state changes are reflected.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.state)
}
