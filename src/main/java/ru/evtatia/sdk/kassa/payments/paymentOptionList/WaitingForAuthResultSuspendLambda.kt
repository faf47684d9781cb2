package ru.evtatia.sdk.kassa.payments.paymentOptionList

import lib.mvi.core.logic.out.OutBuilder

internal class WaitingForAuthResultSuspendLambda(
    val authHolder: WaitingForAuthFourthAction,
    val effect: OutBuilder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // Shows the builder's state at the moment this runs and returns showState's result
        // untouched.
        return authHolder.businessLogic.showState(effect.state)
    }
}
