package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

internal class LoadingCallbackContinuation(
    private val loadingCallbackContext: LoadingCallbackContext,
    private val payload: a_2) {
    /**
     * Suspends until the action finishes with the value from payload.c().
     */
    suspend fun invoke() = loadingCallbackContext.deps.action(payload.c())
}
