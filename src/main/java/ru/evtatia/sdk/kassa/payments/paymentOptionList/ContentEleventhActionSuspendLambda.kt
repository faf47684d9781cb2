package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal class ContentEleventhActionSuspendLambda(
    val contentHolder: ContentEleventhAction,
    val holder: StateHolder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // holder.state is read at invoke time; showState's result is returned as is.
        return contentHolder.businessLogic.showState(holder.state)
    }
}
