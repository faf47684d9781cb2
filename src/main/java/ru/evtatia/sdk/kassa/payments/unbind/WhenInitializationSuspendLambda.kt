package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Store2.StateHolder

internal class WhenInitializationSuspendLambda(
    private val owner: WhenInitializationLambda,
    private val state: StateHolder<UnbindState, *>
) {
    /**
     * Reads state.state only when invoked, showing the latest state rather than one captured at
     * construction.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.state)
}
