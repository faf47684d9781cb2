/*
 * Asks paymentOptionsUseCase to load payment options for the amount in the payment parameters.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal suspend fun WaitingForAuthContinuation(owner: WaitingForAuthContext) =
    with(owner.businessLogic) {
        paymentOptionsUseCase.loadPaymentOptions(paymentParameters.amount)
    }
