package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Forwards payload.state to the update action and returns its result.
 */
internal class LoadingUpdateContinuation(private val updateContext: LoadingStateHolder, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = updateContext.deps.showState(payload.state)
}
