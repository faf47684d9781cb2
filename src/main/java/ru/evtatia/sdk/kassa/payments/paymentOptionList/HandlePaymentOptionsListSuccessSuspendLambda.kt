package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal class HandlePaymentOptionsListSuccessSuspendLambda(
    val businessLogic: PaymentOptionsListBusinessLogic,
    val holder: StateHolder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // holder.state is read when this runs, not when the lambda is built, and showState's
        // result is returned unchanged.
        return businessLogic.showState(holder.state)
    }
}
