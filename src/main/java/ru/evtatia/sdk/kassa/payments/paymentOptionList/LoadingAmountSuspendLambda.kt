/*
 * Reloads payment options for the payment parameters' amount when invoked, returning the use
 * case's result unchanged, with no payment method id.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class LoadingAmountSuspendLambda(
    val loadingHolder: LoadingFourthAction,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return loadingHolder.businessLogic.paymentOptionsUseCase.loadPaymentOptions(loadingHolder.businessLogic.paymentParameters.amount)
    }
}
