package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Forwards payload.c() to the holder's action; the result is returned as is.
 */
internal class InputCodeCallbackContinuation(private val context: InputCodeContextHolder, private val payload: a_2) {
    suspend fun invoke() = context.deps.action(payload.c())
}
