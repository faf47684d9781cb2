package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

internal class LoadingCallbackContinuation(
    private val loadingCallbackContext: LoadingCallbackContext,
    private val payload: StateHolder<PaymentAuthState, *>) {
    /**
     * Suspends until the action finishes with the value from payload.state.
     */
    suspend fun invoke() = loadingCallbackContext.deps.showState(payload.state)
}
