package ru.evtatia.sdk.kassa.payments.paymentOptionList

import lib.mvi.core.logic.out.OutBuilder

internal class HandlePaymentOptionsListSuccessSuspendLambda(
    val state: PaymentOptionsListBusinessLogic,
    val effect: OutBuilder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // effect.state is read when this runs, not when the lambda is built, and showState's
        // result is returned unchanged.
        return state.showState(effect.state)
    }
}
