/*
 * Submits the entered code to codeVerifier and returns the verification result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal class InputCodeSubmitContinuation(private val context: InputCodeContext) {
    /**
     * Passes code before flag. This is the reverse of the amount loaders' argument order.
     */
    suspend fun invoke() = context.deps.codeVerifier.verify(
        (context.data as PaymentAuthData.CodeInputData).code,
        (context.data as PaymentAuthData.CodeInputData).flag
    )
}
