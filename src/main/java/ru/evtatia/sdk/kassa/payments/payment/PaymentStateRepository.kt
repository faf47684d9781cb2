package ru.evtatia.sdk.kassa.payments.payment

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/** Keeps the payment options the list loaded last. */
class PaymentStateRepository {
    /**
     * Volatile so a list written by the loading thread is seen by readers on other threads; only
     * the reference is swapped.
     */
    @Volatile
    var options: List<PaymentOption> = emptyList()
}
