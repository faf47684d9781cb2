package ru.evtatia.sdk.kassa.payments.payment

/** The way the current payment goes (options, auth, contract, tokenize). */
class PaymentFlow
