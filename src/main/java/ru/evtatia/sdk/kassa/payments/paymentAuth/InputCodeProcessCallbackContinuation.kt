package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Passes payload.c() to the callback action and returns its result.
 */
internal class InputCodeProcessCallbackContinuation(private val callbackContext: ProcessCallbackContext, private val payload: a_2){
    suspend fun invoke() = callbackContext.deps.action(payload.c())
}
