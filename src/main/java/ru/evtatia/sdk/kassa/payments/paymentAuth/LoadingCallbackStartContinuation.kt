package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Passes payload.c() to the holder's action and returns its result.
 */
internal class LoadingCallbackStartContinuation(private val callbackStartContext: LoadingCallbackHolder, private val payload: a_2) {
    suspend fun invoke() = callbackStartContext.deps.action(payload.c())
}
