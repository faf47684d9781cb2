package ru.evtatia.sdk.kassa.payments.paymentAuth

import k.b.a.b.h_2.a_2

/**
 * Forwards payload.c() to the update action and returns its result.
 */
internal class LoadingUpdateContinuation(private val updateContext: LoadingStateHolder, private val payload: a_2) {
    suspend fun invoke() = updateContext.deps.action(payload.c())
}
