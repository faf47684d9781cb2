package ru.evtatia.sdk.kassa.payments.unbind

import mvi.arch.logic.core.state.StateHolder

internal class WhenUnbindingSuspendLambda(
    private val owner: WhenUnbindingLambda,
    private val state: StateHolder
) {
    /**
     * Shows state.current as read when invoked, so later state changes are reflected.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.current)
}
