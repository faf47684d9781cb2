package ru.evtatia.sdk.kassa.payments.payment

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/** Keeps each list of payment options the list loads, for [PaymentCore]'s readers. */
class PaymentProcessor(private val stateRepository: PaymentStateRepository) {

    /**
     * Replaces the whole list, so options from an earlier load are gone for PaymentCore.
     */
    fun save(options: List<PaymentOption>) {
        stateRepository.options = options
    }
}
