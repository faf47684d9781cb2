package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Passes payload.c() to the action and returns whatever it yields.
 */
internal class VerifyExceededContinuation(private val verifyContext: VerifyExceededContext, private val payload: a_2) {
    suspend fun invoke() = verifyContext.deps.action(payload.c())
}
