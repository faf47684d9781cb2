/*
 * Loads the signed-in user's saved cards from the payment server as SAVED_CARD options, using the
 * user auth token kept in TokensStorage.
 */
package ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo

import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** Asks the payment server for the signed-in user's saved cards (by the user's auth token). */
class PaymentInfoRepository(
    private val hostProvider: HostProvider,
    private val httpClient: CheckoutHttpClient,
    private val tokensStorage: TokensStorage,
) {
    suspend fun loadSavedCards(): List<PaymentOption> {
        // Without a user token nothing is requested and the result is an empty list.
        val token = tokensStorage.userAuthToken ?: return emptyList()
        val reply = httpClient.call(hostProvider.host() + "saved_cards", headers = mapOf("Authorization" to "Bearer $token"))
        return reply.getAsJsonArray("cards").map { it.asJsonObject }.map {
            // The server's card id becomes cardId, which tokenize and unbinding send; id is 0 for
            // each card.
            PaymentOption(0, PaymentOptionType.SAVED_CARD, it["title"].asString, it["id"].asString)
        }
    }
}
