package ru.evtatia.sdk.kassa.payments.tokenize

import app.mvi.Source.SuspendSource.FunctionSource
import app.mvi.Store2
import app.mvi.Store2.StateHolder
import app.mvi.ViewBindings
import java.io.IOException
import ru.evtatia.sdk.kassa.payments.extensions.ApiMethodException
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType
import ru.evtatia.sdk.kassa.payments.payment.tokenize.TokenizeRepository
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.tokenize.di.ViewModelLambda
import ru.evtatia.sdk.kassa.payments.tokenize.di.ViewModelSuspendLambda

/** The tokenize screen: nothing asked, the option being tokenized, or what came of it. */
sealed class TokenizeState {
    object Start : TokenizeState()
    data class Tokenizing(val optionId: Int) : TokenizeState()
    data class Tokenized(val paymentToken: String) : TokenizeState()

    /** A wallet payment needs the payment auth first; then Tokenize again. */
    data class PaymentAuthRequired(val optionId: Int) : TokenizeState()
    data class Error(val optionId: Int, val error: Throwable) : TokenizeState()
}

sealed class TokenizeAction {
    /** The view tokenizes a loaded option. */
    data class Tokenize(val optionId: Int) : TokenizeAction()
    data class TokenizeSuccess(val paymentToken: String) : TokenizeAction()
    object AuthRequired : TokenizeAction()
    data class TokenizeFailed(val error: Throwable) : TokenizeAction()
}

/**
 * Tokenizes a loaded option. A wallet payment needs a payment auth token; one the server no longer
 * takes (a single-usage token is spent by its payment) is dropped, and the auth is asked again.
 */
class TokenizeUseCase(
    private val paymentCore: PaymentCore,
    private val repository: TokenizeRepository,
    private val tokenRepository: PaymentAuthTokenRepository,
) {
    suspend fun tokenize(optionId: Int): TokenizeAction {
        // An id missing from the loaded options throws IllegalArgumentException.
        val option = requireNotNull(paymentCore.option(optionId)) { "no loaded option $optionId" }
        val authToken = tokenRepository.paymentAuthToken
        // A wallet payment without a token asks for the auth before any call.
        if (option.type == PaymentOptionType.WALLET && authToken == null) {
            return TokenizeAction.AuthRequired
        }
        return try {
            // The auth token is sent only for a wallet payment.
            TokenizeAction.TokenizeSuccess(repository.tokenize(option, authToken.takeIf { option.type == PaymentOptionType.WALLET }))
        } catch (e: ApiMethodException) {
            // Only InvalidPaymentAuthToken asks the auth again. Every other API error is a
            // failure.
            if (e.type != "InvalidPaymentAuthToken") return TokenizeAction.TokenizeFailed(e)
            // The token is dropped, so the next Tokenize asks for the auth instead of sending it
            // again.
            tokenRepository.paymentAuthToken = null
            TokenizeAction.AuthRequired
        } catch (e: IOException) {
            TokenizeAction.TokenizeFailed(e)
        }
    }
}

/** The tokenize's machine: every state is shown by the body in tokenize/di; Tokenize calls the use case. */
internal class TokenizeBusinessLogic(
    bindings: ViewBindings<TokenizeState, TokenizeAction, Nothing>,
    private val useCase: TokenizeUseCase,
) : (TokenizeState, TokenizeAction) -> Store2<TokenizeState, TokenizeAction> {

    val showState = bindings.showState

    fun initial() = shown(TokenizeState.Start)

    override fun invoke(state: TokenizeState, action: TokenizeAction): Store2<TokenizeState, TokenizeAction> = when {
        // Tokenize is taken in any state and starts a new attempt.
        action is TokenizeAction.Tokenize -> shown(TokenizeState.Tokenizing(action.optionId)) { useCase.tokenize(action.optionId) }
        // Results are applied only while tokenizing. In any other state they change nothing.
        state is TokenizeState.Tokenizing -> shown(
            when (action) {
                is TokenizeAction.TokenizeSuccess -> TokenizeState.Tokenized(action.paymentToken)
                TokenizeAction.AuthRequired -> TokenizeState.PaymentAuthRequired(state.optionId)
                is TokenizeAction.TokenizeFailed -> TokenizeState.Error(state.optionId, action.error)
                else -> state
            }
        )
        else -> shown(state)
    }

    /**
     * The state is shown first. The call, if any, is added after it.
     */
    private fun shown(state: TokenizeState, call: (suspend () -> TokenizeAction)? = null) =
        StateHolder<TokenizeState, TokenizeAction>(state).also { h ->
            h.sources += FunctionSource { ViewModelSuspendLambda(ViewModelLambda(this), h)() }
            call?.let { h.sources += FunctionSource(it) }
        }.build()
}
