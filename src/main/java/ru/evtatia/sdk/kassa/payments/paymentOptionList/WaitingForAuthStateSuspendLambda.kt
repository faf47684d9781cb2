/*
 * When invoked, emits the Start effect through the held action's business logic and returns
 * nothing.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class WaitingForAuthStateSuspendLambda(
    val authState: WaitingForAuthSecondAction,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        authState.businessLogic.showEffect(PaymentOptionsListEffect.Start)
    }
}
