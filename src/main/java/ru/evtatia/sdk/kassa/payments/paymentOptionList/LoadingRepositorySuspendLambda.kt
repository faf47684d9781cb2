package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class LoadingRepositorySuspendLambda(
    val loadingHolder: LoadingFirstAction,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // Unlike the reloads, this first load passes the payment method id alongside the amount.
        return loadingHolder.businessLogic.paymentOptionsUseCase.loadPaymentOptions(loadingHolder.businessLogic.paymentParameters.amount, loadingHolder.businessLogic.paymentMethodId)
    }
}
