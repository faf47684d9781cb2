package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Forwards payload.state to the error action; failures propagate to the caller.
 */
internal class ProcessErrorContinuation(private val errorContext: ProcessErrorContext, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = errorContext.deps.showState(payload.state)
}
