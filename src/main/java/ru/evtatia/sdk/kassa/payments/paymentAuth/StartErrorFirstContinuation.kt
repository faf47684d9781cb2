/*
 * Passes the state carried by the input holder to the business logic's showState.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Store2.StateHolder

internal suspend fun StartErrorFirstContinuation(owner: StartErrorContext, input: StateHolder<PaymentAuthState, *>) =
    owner.businessLogic.showState(input.state)
