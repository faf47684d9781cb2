package ru.evtatia.sdk.kassa.payments.payment.loadOptionList

/** A way to pay offered in the list; [cardId] is set for a user's saved card. */
data class PaymentOption(val id: Int, val type: PaymentOptionType, val title: String, val cardId: String? = null)

/**
 * The names are the server's type strings uppercased, as "bank_card" to BANK_CARD; tokenize sends
 * them back lowercased.
 */
enum class PaymentOptionType { BANK_CARD, WALLET, GOOGLE_PAY, SAVED_CARD }
