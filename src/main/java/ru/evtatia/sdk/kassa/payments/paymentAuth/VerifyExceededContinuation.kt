package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

/**
 * Passes payload.state to the action and returns whatever it yields.
 */
internal class VerifyExceededContinuation(private val verifyContext: VerifyExceededContext, private val payload: StateHolder<PaymentAuthState, *>) {
    suspend fun invoke() = verifyContext.deps.showState(payload.state)
}
