/*
 * Shows the holder's state by calling showState on the owner itself, not on businessLogic.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal suspend fun OptionsListSuccessContinuation(owner: OptionsListContext, input: StateHolder<PaymentOptionsListState, *>) =
    owner.showState(input.state)
