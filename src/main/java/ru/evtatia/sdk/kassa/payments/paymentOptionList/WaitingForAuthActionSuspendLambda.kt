/*
 * When invoked, reads the holder's state at that moment, not at construction, and returns
 * showState's result for it unchanged.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal class WaitingForAuthActionSuspendLambda(
    val authHolder: WaitingForAuthThirdAction,
    val holder: StateHolder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return authHolder.businessLogic.showState(holder.state)
    }
}
