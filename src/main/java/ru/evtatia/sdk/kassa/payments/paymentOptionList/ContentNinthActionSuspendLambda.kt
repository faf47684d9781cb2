/*
 * When invoked, emits a Cancel effect carrying the held action's payload, read at call time,
 * through its business logic.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class ContentNinthActionSuspendLambda(
    val contentHolder: ContentNinthAction,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        contentHolder.businessLogic.showEffect(PaymentOptionsListEffect.Cancel(contentHolder.payload))
    }
}
