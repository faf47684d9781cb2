package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Passes payload.state to the holder's action and returns its result.
 */
internal class LoadingCallbackStartContinuation(private val callbackStartContext: LoadingCallbackHolder, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = callbackStartContext.deps.showState(payload.state)
}
