package ru.evtatia.sdk.kassa.payments.payment.unbindCard

import com.google.gson.JsonObject
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** Asks the payment server to forget a saved card of the signed-in user; a refusal throws. */
class UnbindCardGateway(
    private val hostProvider: HostProvider,
    private val tokensStorage: TokensStorage,
    private val httpClient: CheckoutHttpClient,
) {
    /**
     * The card id goes in the body; the user's token authorizes.
     */
    suspend fun unbind(cardId: String) {
        httpClient.call(
            hostProvider.host() + "saved_cards/unbind", JsonObject().apply { addProperty("cardId", cardId) },
            mapOf("Authorization" to "Bearer " + tokensStorage.userAuthToken.orEmpty())
        )
    }
}
