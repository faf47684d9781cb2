/*
 * Emits the PaymentAuthEffect.Completed effect through the owner's business logic.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal suspend fun InputCodeCompletedContinuation(owner: InputCodeCompletedContext) {
    owner.businessLogic.showEffect(PaymentAuthEffect.Completed)
}
