package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Starts processing by passing payload.c() to the action.
 */
internal class InputCodeProcessStartContinuation(private val processStartContext: InputCodeProcessContext, private val payload: a_2) {
    suspend fun invoke() = processStartContext.deps.action(payload.c())
}
