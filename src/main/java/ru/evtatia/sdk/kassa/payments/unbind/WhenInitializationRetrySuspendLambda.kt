package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenInitializationRetrySuspendLambda(
    private val owner: WhenInitializationRetryLambda,
    private val state: StateHolder<UnbindState, *>
) {
    /**
     * Shows state.state as read on invocation; a retry displays whatever state holds at that
     * moment.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.state)
}
