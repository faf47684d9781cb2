/*
 * Calls codeVerifier.verify with a null first argument and the Loading state's flag, returning its
 * result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal suspend fun LoadingAuthStatusContinuation(owner: LoadingAuthContext) =
    with(owner.businessLogic) {
        codeVerifier.verify(
            null,
            (owner.state as PaymentAuthState.Loading).flag
        )
    }
