package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class LoadingRepositorySuspendLambda(
    val loadingHolder: LoadingFirstAction,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // Unlike the reloads, this first load passes the fragment tag alongside the amount.
        return loadingHolder.state.paymentOptionsUseCase.loadPaymentOptions(loadingHolder.state.paymentParameters.amount, loadingHolder.state.fragmentTag)
    }
}
