package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenLoadingUnbindingSuspendLambda(
    private val owner: WhenLoadingUnbindingLambda,
    private val state: StateHolder<UnbindState, *>
) {
    /**
     * Displays state.state read at call time, not a snapshot taken when this object was built.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.state)
}
