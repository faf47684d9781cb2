/*
 * Passes the options-list state from the input holder to showState on the business logic.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal suspend fun UnbindingAlertContinuation(owner: UnbindingAlertContext, input: StateHolder<PaymentOptionsListState, *>) =
    owner.businessLogic.showState(input.state)
