package ru.evtatia.sdk.kassa.payments.checkoutParameters

import java.math.BigDecimal
import java.util.Currency

/**
 * What the shop asks the SDK to pay: the amount, the shop's key with the payment service and,
 * for paying from a wallet, the auth center's client id of the shop app.
 */
data class PaymentParameters(
    val amount: Amount,
    val clientApplicationKey: String,
    val authCenterClientId: String? = null,
)

/** A sum of money in one currency. */
data class Amount(val value: BigDecimal, val currency: Currency)
