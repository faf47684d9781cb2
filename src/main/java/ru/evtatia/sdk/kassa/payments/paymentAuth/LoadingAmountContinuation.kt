/*
 * Loads the payment amount through amountLoader, passing flag then amount from amountContext.data.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class LoadingAmountContinuation(private val amountContext: LoadingAmountContext) {
    /**
     * The cast throws unless data is PaymentAmountData.
     */
    suspend fun invoke() = amountContext.deps.amountLoader.load(
        (amountContext.data as PaymentAuthData.PaymentAmountData).flag,
        (amountContext.data as PaymentAuthData.PaymentAmountData).amount
    )
}
