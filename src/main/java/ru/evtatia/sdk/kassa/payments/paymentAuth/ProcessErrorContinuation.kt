package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Forwards payload.c() to the error action; failures propagate to the caller.
 */
internal class ProcessErrorContinuation(private val errorContext: ProcessErrorContext, private val payload: a_2) {
    suspend fun invoke() = errorContext.deps.action(payload.c())
}
