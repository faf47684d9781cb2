package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/** The option the user chose in the list, for the contract screen that follows it. */
class OptionListCore {
    /**
     * Volatile because the list writes it and the contract screen reads it, maybe on another
     * thread; null until a choice is made.
     */
    @Volatile
    var selectedOption: PaymentOption? = null
}
