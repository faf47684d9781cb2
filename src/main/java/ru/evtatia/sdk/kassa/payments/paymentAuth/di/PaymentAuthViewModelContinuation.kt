package ru.evtatia.sdk.kassa.payments.paymentAuth.di

import app.mvi.Store2.StateHolder

/**
 * Renders whatever state the holder carries, without checking its type first.
 */
internal suspend fun PaymentAuthViewModelContinuation(owner: PaymentAuthModuleContext, input: StateHolder<*, *>) =
    owner.businessLogic.showState(input.state)
