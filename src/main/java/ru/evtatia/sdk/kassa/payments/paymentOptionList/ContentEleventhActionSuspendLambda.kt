package ru.evtatia.sdk.kassa.payments.paymentOptionList

import lib.mvi.core.logic.out.OutBuilder

internal class ContentEleventhActionSuspendLambda(
    val contentHolder: ContentEleventhAction,
    val effect: OutBuilder<PaymentOptionsListState, *>,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // effect.state is read at invoke time; showState's result is returned as is.
        return contentHolder.businessLogic.showState(effect.state)
    }
}
