package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Hands the value from payload.c() to the process action unchanged.
 */
internal class InputCodeProcessContinuation(private val processContext: ProcessContext, private val payload: a_2) {
    suspend fun invoke() = processContext.deps.action(payload.c())
}
