package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount

/**
 * The payment auth screen: a wallet user confirms a payment of [PaymentAuthData.PaymentAmountData.amount]
 * with a code the payment server sends. Every state after [Idle] keeps the amount and the flag,
 * which asks for an auth that stays for later payments.
 */
sealed class PaymentAuthState {
    /** Nothing started yet. */
    object Idle : PaymentAuthState()

    /** Checking the kept auth, then asking the server for a code. */
    data class Loading(override val flag: Boolean, override val amount: Amount) : PaymentAuthState(), PaymentAuthData.PaymentAmountData

    /**
     * Asking for a code failed; Retry goes back to Loading with the same flag and amount.
     */
    data class StartError(override val flag: Boolean, override val amount: Amount, val error: Throwable) :
        PaymentAuthState(), PaymentAuthData.PaymentAmountData

    /** The code is sent ([data] says how); waiting for the user's code. */
    data class InputCodeProcess(override val flag: Boolean, override val amount: Amount, val data: PaymentAuthProcess) :
        PaymentAuthState(), PaymentAuthData.PaymentAmountData

    /** The code is being checked, or was wrong ([attemptsLeft] then says how many tries remain). */
    data class InputCode(override val flag: Boolean, override val amount: Amount, val attemptsLeft: Int? = null) :
        PaymentAuthState(), PaymentAuthData.PaymentAmountData

    /**
     * Checking the code failed with an IOException or ApiMethodException; Submit may try again.
     */
    data class ProcessError(override val flag: Boolean, override val amount: Amount, val error: Throwable) :
        PaymentAuthState(), PaymentAuthData.PaymentAmountData

    /** No tries left for this code: only a new code helps. */
    data class VerifyExceeded(override val flag: Boolean, override val amount: Amount) :
        PaymentAuthState(), PaymentAuthData.PaymentAmountData
}

/** What the server calls of the payment auth take. */
sealed interface PaymentAuthData {
    /**
     * Every state but Idle; the business logic acts on most actions only in these.
     */
    interface PaymentAmountData : PaymentAuthData {
        val flag: Boolean
        val amount: Amount
    }

    /**
     * The flag is copied from the state, since Submit carries only the code.
     */
    data class CodeInputData(val code: String, val flag: Boolean) : PaymentAuthData
}

/** How the code was sent: its [type] ("Sms") and the server's words on where to. */
data class PaymentAuthProcess(val type: String, val details: String)

/**
 * Start, Submit, Resend and Retry come from the view; the rest are answers from AmountLoader and
 * CodeVerifier.
 */
sealed class PaymentAuthAction {
    /** The view starts the auth of [amount]; [flag] keeps the auth for later payments. */
    data class Start(val flag: Boolean, val amount: Amount) : PaymentAuthAction()
    data class Submit(val code: String) : PaymentAuthAction()
    object Resend : PaymentAuthAction()
    object Retry : PaymentAuthAction()

    /**
     * No code was given and no payment auth token is kept.
     */
    object AuthRequired : PaymentAuthAction()
    data class StartSuccess(val data: PaymentAuthProcess) : PaymentAuthAction()
    data class StartFailed(val error: Throwable) : PaymentAuthAction()
    object ProcessSuccess : PaymentAuthAction()
    /**
     * attemptsLeft is the server's count, taken as is.
     */
    data class CodeInvalid(val attemptsLeft: Int) : PaymentAuthAction()
    object AttemptsExceeded : PaymentAuthAction()
    data class ProcessFailed(val error: Throwable) : PaymentAuthAction()
}

sealed class PaymentAuthEffect {
    /** The payment is confirmed: its token is kept for tokenize. */
    object Completed : PaymentAuthEffect()
    data class ProcessData(val type: String, val details: String) : PaymentAuthEffect()
}

/** The screen's requests, reported by name. */
sealed class PaymentAuthRequest(val name: String) {
    /**
     * The name is what the action reporter gets.
     */
    object LoadingRequest : PaymentAuthRequest("paymentAuthLoading")
}
