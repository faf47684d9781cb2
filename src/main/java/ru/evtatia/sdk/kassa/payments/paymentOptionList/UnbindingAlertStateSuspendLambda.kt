package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Store2.StateHolder

internal class UnbindingAlertStateSuspendLambda(
    val unbindingState: UnbindingAlertThirdAction,
    val effect: StateHolder<PaymentOptionsListState, *>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Requires effect.state to be an Alert at call time; any other state makes this cast throw
        // ClassCastException.
        unbindingState.state.showEffect(
            PaymentOptionsListEffect.Unbinding((effect.state as PaymentOptionsListState.Alert).unbindingCard)
        )
    }
}
