package ru.evtatia.sdk.kassa.payments.unbind

import mvi.arch.logic.core.state.StateHolder

internal class WhenInitializationRetrySuspendLambda(
    private val owner: WhenInitializationRetryLambda,
    private val state: StateHolder
) {
    /**
     * Shows state.current as read on invocation; a retry displays whatever state holds at that
     * moment.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.current)
}
