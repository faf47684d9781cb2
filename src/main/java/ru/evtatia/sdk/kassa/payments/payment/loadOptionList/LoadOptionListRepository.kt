/*
 * Loads the shop's payment options for an amount from the payment server, authorized by the shop's
 * client application key, and turns each returned item into a PaymentOption.
 */
package ru.evtatia.sdk.kassa.payments.payment.loadOptionList

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider

/** Asks the payment server which ways the shop (by its key) offers to pay an amount. */
class LoadOptionListRepository(
    private val hostProvider: HostProvider,
    private val httpClient: CheckoutHttpClient,
    private val paymentParameters: PaymentParameters,
) {
    suspend fun load(amount: Amount): List<PaymentOption> {
        // The amount goes as plain digits, e.g. a value of 1E+3 is sent as amount=1000.
        val reply = httpClient.call(
            hostProvider.host() + "payment_options?amount=${amount.value.toPlainString()}&currency=${amount.currency.currencyCode}",
            headers = mapOf("Authorization" to "Bearer " + paymentParameters.clientApplicationKey)
        )
        return reply.getAsJsonArray("items").map { it.asJsonObject }.map {
            // The type maps by upper-casing, e.g. "bank_card" to BANK_CARD; a type with no enum
            // entry makes valueOf throw, which fails the whole load.
            PaymentOption(0, PaymentOptionType.valueOf(it["type"].asString.uppercase()), it["title"].asString)
        }
    }
}
