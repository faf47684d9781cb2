package ru.evtatia.sdk.kassa.payments.unbind

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

/** The unbind of a saved card: nothing asked yet, then states about the card. */
sealed class UnbindState {
    /**
     * Waits for Unbind. It is the only state without a card.
     */
    object Initialization : UnbindState()
}

/** A state about the saved card [data] (a loaded option with its card id). */
sealed class UnbindingData(val data: PaymentOption) : UnbindState() {
    /**
     * An unbind of [data] is in progress. Success or failure moves on from here.
     */
    class LoadingUnbinding(data: PaymentOption) : UnbindingData(data)

    /** The last unbind failed; Retry tries again. */
    class UnbindingFailed(data: PaymentOption) : UnbindingData(data)
}

sealed class UnbindAction {
    /** The view asks to unbind the card of [data]. */
    data class Unbind(val data: PaymentOption) : UnbindAction()
    /**
     * Taken only in UnbindingFailed.
     */
    object Retry : UnbindAction()
    object UnbindSuccess : UnbindAction()
    /**
     * Carries network and API errors only.
     */
    data class UnbindFailed(val error: Throwable) : UnbindAction()
}

/**
 * Only success or error, each naming the card.
 */
sealed class UnbindEffect
data class UnbindingSuccessEffect(val data: PaymentOption) : UnbindEffect()
data class UnbindingErrorEffect(val data: PaymentOption) : UnbindEffect()

// What the bodies beside this file read: the business logic.
internal class WhenInitializationLambda(val logic: UnbindBusinessLogic)
/**
 * Read by the body that waits for Retry after a failure.
 */
internal class WhenInitializationRetryLambda(val logic: UnbindBusinessLogic)
internal class WhenLoadingUnbindingLambda(val logic: UnbindBusinessLogic)
internal class WhenLoadingUnbindingStateLambda(val logic: UnbindBusinessLogic)
internal class WhenLoadingUnbindingErrorLambda(val logic: UnbindBusinessLogic)
internal class WhenUnbindingLambda(val logic: UnbindBusinessLogic)
