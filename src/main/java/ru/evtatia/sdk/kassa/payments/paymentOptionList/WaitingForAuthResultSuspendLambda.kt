/*
 * The holder's state is read only when this runs, then passed to showState, whose result is
 * returned without change.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal class WaitingForAuthResultSuspendLambda(
    val authHolder: WaitingForAuthFourthAction,
    val holder: StateHolder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return authHolder.businessLogic.showState(holder.state)
    }
}
