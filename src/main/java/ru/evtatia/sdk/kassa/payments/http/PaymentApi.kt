package ru.evtatia.sdk.kassa.payments.http

/** The payment API the component binds (its paymentApiProvider); the calls themselves go through CheckoutHttpClient. */
class PaymentApi
