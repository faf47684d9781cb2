/*
 * Loads the payment amount through amountLoader and returns its result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class InputCodeAmountContinuation(private val context: InputCodeContextHolder) {
    /**
     * Requires context.data to be PaymentAmountData, otherwise the cast throws.
     */
    suspend fun invoke() = context.deps.amountLoader.load(
        (context.data as PaymentAuthData.PaymentAmountData).flag,
        (context.data as PaymentAuthData.PaymentAmountData).amount
    )
}
