package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/**
 * The payment auth token a verified code gives: tokenize sends it with the payment, logout drops
 * it. Kept in [TokensStorage], so it lives as long as the user's other tokens.
 */
class PaymentAuthTokenRepository(private val tokensStorage: TokensStorage) {

    /**
     * Null means no auth is kept; CodeVerifier without a code counts any non-null value as done.
     */
    var paymentAuthToken: String?
        get() = tokensStorage.paymentAuthToken
        set(value) {
            // Written straight to the storage, nothing kept here, so the next read sees the
            // storage's value.
            tokensStorage.paymentAuthToken = value
        }
}
