/*
 * Emits the ContentEvent effect for the payment options list through the business logic.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal suspend fun ContentFirstContinuation(owner: ContentFirstContext) {
    owner.businessLogic.showEffect(PaymentOptionsListEffect.ContentEvent)
}
