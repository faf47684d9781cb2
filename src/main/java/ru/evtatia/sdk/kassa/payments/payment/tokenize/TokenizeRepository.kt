package ru.evtatia.sdk.kassa.payments.payment.tokenize

import com.google.gson.JsonObject
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.http.PaymentApi
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/**
 * Turns the chosen option into a payment token for the shop's amount: the shop's server pays
 * with it later. A wallet payment carries the payment auth token; a refusal throws.
 */
class TokenizeRepository(
    private val hostProvider: HostProvider,
    private val httpClient: CheckoutHttpClient,
    private val paymentParameters: PaymentParameters,
    private val paymentApi: PaymentApi,
) {
    /**
     * The amount comes from paymentParameters, not from the option.
     */
    suspend fun tokenize(option: PaymentOption, paymentAuthToken: String?): String {
        val body = JsonObject().apply {
            add("amount", JsonObject().apply {
                addProperty("value", paymentParameters.amount.value.toPlainString())
                addProperty("currency", paymentParameters.amount.currency.currencyCode)
            })
            // SAVED_CARD goes as "saved_card", GOOGLE_PAY as "google_pay".
            addProperty("paymentMethodType", option.type.name.lowercase())
            // Gson adds a null value as JSON null, so cardId is sent as null for options other
            // than saved cards.
            addProperty("cardId", option.cardId)
            // Null when there is no payment auth, and then sent as JSON null too.
            addProperty("paymentAuthToken", paymentAuthToken)
        }
        // The shop's key authorizes here, not the user's token.
        val headers = mapOf("Authorization" to "Bearer " + paymentParameters.clientApplicationKey, "X-Client-App" to paymentApi.clientApp)
        return httpClient.call(hostProvider.host() + "tokens", body, headers)["paymentToken"].asString
    }
}
