package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal class UnbindingAlertStateSuspendLambda(
    val unbindingState: UnbindingAlertThirdAction,
    val holder: StateHolder<PaymentOptionsListState, *>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Requires holder.state to be an Alert at call time; any other state makes this cast throw
        // ClassCastException.
        unbindingState.businessLogic.showEffect(
            PaymentOptionsListEffect.Unbinding((holder.state as PaymentOptionsListState.Alert).unbindingCard)
        )
    }
}
