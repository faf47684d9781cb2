package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/** What the list shows: the options and whether the user is signed in to the wallet. */
data class PaymentOptionListContent(val options: List<PaymentOption>, val signedIn: Boolean)

/** The list's states (not sealed: the fragment renders some of them itself). */
interface PaymentOptionsListState {
    /**
     * Shown while the config or the options load. Any action but a load result starts the load
     * again.
     */
    object Loading : PaymentOptionsListState
    /** The user is signing in to pay from the wallet. */
    object WaitingForAuth : PaymentOptionsListState
    data class Content(val content: PaymentOptionListContent) : PaymentOptionsListState
    /**
     * Shown after a failed load. Only Load leaves it.
     */
    data class Error(val message: CharSequence) : PaymentOptionsListState
    /** A saved card could not be unbound: [message] says why, the dialog offers to try again on the card's own screen. */
    data class Alert(val message: CharSequence, val unbindingCard: PaymentOption) : PaymentOptionsListState
    /**
     * Reached only by Close.
     */
    object Finish : PaymentOptionsListState
}

/** What the list tells its host to do. */
sealed class PaymentOptionsListEffect {
    /** The user chose [OptionListCore.selectedOption]: go on to the contract. */
    object Select : PaymentOptionsListEffect()
    /** The user signed out. */
    object ContentEvent : PaymentOptionsListEffect()
    /** Start the user's sign-in to the wallet. */
    object Start : PaymentOptionsListEffect()
    /** The user closed the list; [payload] is the option chosen before, if any. */
    data class Cancel(val payload: PaymentOption?) : PaymentOptionsListEffect()
    /** Open the card's own unbinding screen. */
    data class Unbinding(val card: PaymentOption) : PaymentOptionsListEffect()
}

/** The view's and the loads' inputs to the list's logic. */
sealed class PaymentOptionsListAction {
    /**
     * Taken only in Error and Alert. In Alert, any action but ConfirmUnbinding reloads.
     */
    object Load : PaymentOptionsListAction()
    data class LoadSuccess(val content: PaymentOptionListContent) : PaymentOptionsListAction()
    data class LoadFailed(val error: Throwable) : PaymentOptionsListAction()
    /**
     * [optionId] is an index from the last load (0, 1, …), not a server id.
     */
    data class Select(val optionId: Int) : PaymentOptionsListAction()
    object AuthFinished : PaymentOptionsListAction()
    object Logout : PaymentOptionsListAction()
    data class Unbind(val optionId: Int) : PaymentOptionsListAction()
    /**
     * Made by the list when unbinding [card] fails with a network or API error.
     */
    data class UnbindFailed(val card: PaymentOption, val error: Throwable) : PaymentOptionsListAction()
    /**
     * Taken only in Alert.
     */
    object ConfirmUnbinding : PaymentOptionsListAction()
    object Close : PaymentOptionsListAction()
}
