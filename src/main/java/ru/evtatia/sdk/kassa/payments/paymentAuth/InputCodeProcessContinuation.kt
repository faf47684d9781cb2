package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Hands the value from payload.state to the process action unchanged.
 */
internal class InputCodeProcessContinuation(private val processContext: ProcessContext, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = processContext.deps.showState(payload.state)
}
