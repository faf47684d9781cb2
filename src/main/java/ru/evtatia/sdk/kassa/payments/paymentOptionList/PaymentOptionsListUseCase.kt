package ru.evtatia.sdk.kassa.payments.paymentOptionList

import java.io.IOException
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.extensions.ApiMethodException
import ru.evtatia.sdk.kassa.payments.payment.CurrentUser
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentProcessor
import ru.evtatia.sdk.kassa.payments.payment.googlePay.GooglePayRepository
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.LoadOptionListRepository
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType
import ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.PaymentInfoRepository

/**
 * Loads the payment options for an amount: the shop's ways to pay it (Google Pay only where the
 * device has it) after the signed-in user's saved cards, which come only when a bank card can pay.
 * The list is numbered from 0 and kept for the screens that follow.
 */
class PaymentOptionsListUseCase(
    private val loadOptionListRepository: LoadOptionListRepository,
    private val paymentProcessor: PaymentProcessor,
    private val paymentInfoRepository: PaymentInfoRepository,
    private val currentUserRepository: CurrentUserRepository,
    private val googlePayRepository: GooglePayRepository,
    private val optionListCore: OptionListCore,
) {
    /** [paymentMethodId]: when set, only the user's saved card with this id is offered. */
    suspend fun loadPaymentOptions(amount: Amount, paymentMethodId: String? = null): PaymentOptionsListAction = try {
        val shopOptions = loadOptionListRepository.load(amount)
            .filter { it.type != PaymentOptionType.GOOGLE_PAY || googlePayRepository.isReady() }
        val signedIn = currentUserRepository.currentUser is CurrentUser.Authorized
        // Saved cards are asked for only when the user is signed in and the shop takes bank cards.
        val cards = if (signedIn && shopOptions.any { it.type == PaymentOptionType.BANK_CARD }) paymentInfoRepository.loadSavedCards() else emptyList()
        // Cards come first. With [paymentMethodId] set, only options whose cardId matches stay.
        // Example: 2 cards and 3 shop options get ids 0 and 1 for the cards and 2 to 4 for the
        // rest.
        val options = (cards + shopOptions).filter { paymentMethodId == null || it.cardId == paymentMethodId }
            .mapIndexed { id, option -> option.copy(id = id) }
        // Saved before the result, so later screens find the options by these ids.
        paymentProcessor.save(options)
        // Cleared because the new ids may point at other options.
        optionListCore.selectedOption = null
        PaymentOptionsListAction.LoadSuccess(PaymentOptionListContent(options, signedIn))
    } catch (e: IOException) {
        PaymentOptionsListAction.LoadFailed(e)
    } catch (e: ApiMethodException) {
        PaymentOptionsListAction.LoadFailed(e)
    }
}
