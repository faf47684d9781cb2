/*
 * Sends PaymentAuthRequest.LoadingRequest through deps.request. The block body returns Unit and
 * drops any result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class LoadingRetryContinuation(private val loadingContext: LoadingContext) {
    suspend fun invoke() {
        loadingContext.deps.request(PaymentAuthRequest.LoadingRequest)
    }
}
