package ru.evtatia.sdk.kassa.payments.payment

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/** The payment options loaded last, for the screens that pay with one of them. */
class PaymentCore(private val stateRepository: PaymentStateRepository) {

    /**
     * Read through on every access, so a later save shows here at once with nothing cached.
     */
    val options: List<PaymentOption>
        get() = stateRepository.options

    /**
     * First option with this id, or null when none has it, as after an empty load.
     */
    fun option(id: Int): PaymentOption? = options.firstOrNull { it.id == id }
}
