/*
 * When invoked, sends the Select effect through the held action's business logic and returns
 * nothing.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class ContentFifthActionSuspendLambda(
    val contentState: ContentFifthAction,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        contentState.businessLogic.showEffect(PaymentOptionsListEffect.Select)
    }
}
