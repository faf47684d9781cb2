/*
 * Hands the payment-auth state carried by the input holder to the module context's business logic
 * showState.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth.di

import app.mvi.Store2.StateHolder
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthState

internal suspend fun PaymentAuthViewModelContinuation(owner: PaymentAuthModuleContext, input: StateHolder<PaymentAuthState, *>) =
    owner.businessLogic.showState(input.state)
