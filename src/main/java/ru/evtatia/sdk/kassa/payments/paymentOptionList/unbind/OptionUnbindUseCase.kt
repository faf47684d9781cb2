package ru.evtatia.sdk.kassa.payments.paymentOptionList.unbind

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardGateway

/** Unbinds the saved card of an option; the server's refusal or a failed call throws. */
class OptionUnbindUseCase(private val unbindCardGateway: UnbindCardGateway) {

    suspend fun unbind(card: PaymentOption) {
        // An option without a saved card throws IllegalArgumentException before any call.
        unbindCardGateway.unbind(requireNotNull(card.cardId))
    }
}
