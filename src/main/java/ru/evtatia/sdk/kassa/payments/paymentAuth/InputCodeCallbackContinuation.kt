package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Forwards payload.state to the holder's action; the result is returned as is.
 */
internal class InputCodeCallbackContinuation(private val context: InputCodeContextHolder, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = context.deps.showState(payload.state)
}
