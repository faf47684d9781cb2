/*
 * Forwards the options-list state from the input holder to the business logic's showState.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal suspend fun ContentActionContinuation(owner: ContentActionContext, input: StateHolder<PaymentOptionsListState, *>) =
    owner.businessLogic.showState(input.state)
