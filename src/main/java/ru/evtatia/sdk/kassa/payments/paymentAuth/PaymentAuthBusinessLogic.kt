/*
 * Reduces each payment auth action against the current state into a new store: the chosen state
 * plus the sources that run beside it. Start, AuthRequired and ProcessSuccess are handled in any
 * state. Other actions are handled only while the state carries an amount and flag; otherwise the
 * state is shown unchanged. Each store is built by store, which lets a branch add sources that
 * read the new holder.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import app.mvi.Source.LambdaSource
import app.mvi.Source.SuspendSource.FunctionSource
import app.mvi.Store2
import app.mvi.Store2.StateHolder
import app.mvi.ViewBindings
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthAction.*
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthData.CodeInputData
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthData.PaymentAmountData
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthState.*

private typealias S = PaymentAuthState
/**
 * S and A shorten the state and action types in the branches below.
 */
private typealias A = PaymentAuthAction

/**
 * The payment auth's machine: checks the kept auth, asks the server for a code, checks the user's
 * code (a wrong one costs a try), sends a new code on request and ends with the Completed effect.
 * A server answer comes as an action in the state that asked for it. Each branch returns a store
 * whose sources are the bodies beside this file, run with the holders they read.
 */
internal class PaymentAuthBusinessLogic(
    bindings: ViewBindings<S, A, PaymentAuthEffect>,
    val amountLoader: AmountLoader,
    val codeVerifier: CodeVerifier,
    val request: suspend (PaymentAuthRequest) -> Unit,
) : (S, A) -> Store2<S, A> {

    /**
     * Both view callbacks are taken from the bindings once, when the logic is built.
     */
    val showState = bindings.showState
    val showEffect = bindings.showEffect

    /**
     * The three action checks come before the state check, so Start restarts from any state, even
     * while a code is being entered.
     */
    override fun invoke(state: S, action: A): Store2<S, A> = when {
        action is Start -> store(Loading(action.flag, action.amount)) { h ->
            h.sources += FunctionSource { LoadingCallbackContinuation(LoadingCallbackContext(this), h).invoke() }
            h.sources += FunctionSource { LoadingAuthStatusContinuation(LoadingAuthContext(this, h.state)) }
        }
        action is AuthRequired -> store(state) { h ->
            h.sources += FunctionSource { LoadingUpdateContinuation(LoadingStateHolder(this), h).invoke() }
            // The cast needs the current state to carry an amount; from Idle it throws
            // ClassCastException.
            h.sources += FunctionSource { LoadingAmountContinuation(LoadingAmountContext(this, h.state as PaymentAmountData)).invoke() }
        }
        action is ProcessSuccess -> store(state) { h ->
            h.sources += LambdaSource { InputCodeCompletedContinuation(InputCodeCompletedContext(this)) }
        }
        state is PaymentAmountData -> withAmount(state, action)
        else -> shown(state)
    }

    /**
     * with(state) lets the branches read flag and amount straight from the current state, so each
     * new state keeps them.
     */
    private fun withAmount(state: PaymentAmountData, action: A): Store2<S, A> = with(state) {
        when {
            // Server replies are taken in any amount-carrying state; StartSuccess keeps, in the
            // new state, how the code was sent.
            action is StartSuccess -> store(InputCodeProcess(flag, amount, action.data)) { h ->
                val context = InputCodeProcessContext(this@PaymentAuthBusinessLogic, h.state)
                h.sources += FunctionSource { InputCodeProcessStartContinuation(context, h).invoke() }
                h.sources += LambdaSource { InputCodeProcessContinuation2(context) }
            }
            action is StartFailed -> store(StartError(flag, amount, action.error)) { h ->
                h.sources += FunctionSource { StartErrorFirstContinuation(StartErrorContext(this@PaymentAuthBusinessLogic, h.state), h) }
            }
            action is CodeInvalid -> store(InputCode(flag, amount, action.attemptsLeft)) { h ->
                h.sources += FunctionSource { InputCodeProcessCallbackContinuation(ProcessCallbackContext(this@PaymentAuthBusinessLogic), h).invoke() }
            }
            action is AttemptsExceeded -> store(VerifyExceeded(flag, amount)) { h ->
                h.sources += FunctionSource { VerifyExceededContinuation(VerifyExceededContext(this@PaymentAuthBusinessLogic), h).invoke() }
            }
            action is ProcessFailed -> store(ProcessError(flag, amount, action.error)) { h ->
                h.sources += FunctionSource { ProcessErrorContinuation(ProcessErrorContext(this@PaymentAuthBusinessLogic), h).invoke() }
            }
            // Retry is taken only after a failed start and goes back to Loading with the same flag
            // and amount.
            state is StartError && action is Retry -> store(Loading(flag, amount)) { h ->
                h.sources += FunctionSource { LoadingCallbackStartContinuation(LoadingCallbackHolder(this@PaymentAuthBusinessLogic), h).invoke() }
                h.sources += FunctionSource { StartErrorSecondContinuation(StartErrorContext(this@PaymentAuthBusinessLogic, state)) }
                h.sources += LambdaSource { LoadingRetryContinuation(LoadingContext(this@PaymentAuthBusinessLogic)).invoke() }
            }
            // attemptsLeft survives only from InputCode: InputCode(2) plus Submit("1234") gives
            // InputCode(2), while from InputCodeProcess or ProcessError it becomes null. The code
            // goes out with the state's flag.
            action is Submit && (state is InputCodeProcess || state is InputCode || state is ProcessError) ->
                store(InputCode(flag, amount, (state as? InputCode)?.attemptsLeft)) { h ->
                    h.sources += FunctionSource { InputCodeProcessContinuation(ProcessContext(this@PaymentAuthBusinessLogic), h).invoke() }
                    h.sources += FunctionSource {
                        InputCodeSubmitContinuation(InputCodeContext(this@PaymentAuthBusinessLogic, CodeInputData(action.code, flag))).invoke()
                    }
                }
            // Resend is ignored while Loading; otherwise it clears attemptsLeft, e.g.
            // VerifyExceeded becomes InputCode with null.
            action is Resend && state !is Loading -> store(InputCode(flag, amount)) { h ->
                val context = InputCodeContextHolder(this@PaymentAuthBusinessLogic, h.state as PaymentAmountData)
                h.sources += FunctionSource { InputCodeCallbackContinuation(context, h).invoke() }
                h.sources += FunctionSource { InputCodeAmountContinuation(context).invoke() }
            }
            else -> shown(state as S)
        }
    }

    /** The state again, for an action it doesn't take. */
    private fun shown(state: S) = store(state) { h -> h.sources += FunctionSource { showState(h.state) } }

    /**
     * Builds the holder on the given state, lets the branch add its sources, then builds the
     * store; the sources read h.state, the state just set.
     */
    private fun store(state: S, build: (StateHolder<S, A>) -> Unit) = StateHolder<S, A>(state).also(build).build()
}
