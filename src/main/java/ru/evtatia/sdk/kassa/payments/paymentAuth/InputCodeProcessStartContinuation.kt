package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Starts processing by passing payload.state to the action.
 */
internal class InputCodeProcessStartContinuation(private val processStartContext: InputCodeProcessContext, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = processStartContext.businessLogic.showState(payload.state)
}
