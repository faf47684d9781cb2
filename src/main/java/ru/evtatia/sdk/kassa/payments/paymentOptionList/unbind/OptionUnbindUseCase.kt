package ru.evtatia.sdk.kassa.payments.paymentOptionList.unbind

import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardGateway

/** Unbinds the saved card of a loaded option; the server's refusal or a failed call throws. */
class OptionUnbindUseCase(private val unbindCardGateway: UnbindCardGateway, private val paymentCore: PaymentCore) {

    suspend fun unbind(optionId: Int) {
        unbindCardGateway.unbind(requireNotNull(paymentCore.option(optionId)?.cardId))
    }
}
