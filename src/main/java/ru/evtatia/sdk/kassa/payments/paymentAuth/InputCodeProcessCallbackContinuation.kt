package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Passes payload.state to the callback action and returns its result.
 */
internal class InputCodeProcessCallbackContinuation(private val callbackContext: ProcessCallbackContext, private val payload: StateHolder<PaymentAuthState, *>){
    suspend fun invoke() = callbackContext.deps.showState(payload.state)
}
