package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class LoadingRepositorySuspendLambda(
    val loadingHolder: LoadingFirstAction,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // Unlike loadAmount, load takes the fragment tag alongside the amount.
        return loadingHolder.state.repository.load(loadingHolder.state.paymentParameters.amount, loadingHolder.state.fragmentTag)
    }
}
