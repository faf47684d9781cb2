package ru.evtatia.sdk.kassa.payments.tokenize.di

import app.mvi.Store2.StateHolder
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeState

internal class ViewModelSuspendLambda(
    private val owner: ViewModelLambda,
    private val state: StateHolder<TokenizeState, *>
) {
    /**
     * Passes state.state as read at call time, so the view shows whatever state holds when this
     * runs.
     */
    suspend operator fun invoke() = owner.logic.showState.invoke(state.state)
}
