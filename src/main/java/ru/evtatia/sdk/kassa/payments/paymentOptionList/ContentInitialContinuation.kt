/*
 * Passes the state held by the input holder to showState on the owner's business logic.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal suspend fun ContentInitialContinuation(owner: ContentInitialContext, input: StateHolder<PaymentOptionsListState, *>) =
    owner.businessLogic.showState(input.state)
