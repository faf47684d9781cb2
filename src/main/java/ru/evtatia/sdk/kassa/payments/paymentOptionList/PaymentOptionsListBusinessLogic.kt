/*
 * Turns each state and action of the payment-option list into a new Store2, which is a state plus
 * the sources that produce later actions. initial() and reload() start in Loading. LoadSuccess
 * moves to Content, where content() handles the user's choices. A wallet pick while signed out
 * waits in WaitingForAuth. The shared OptionListCore carries the chosen option from Select to
 * Close. The source bodies get holder classes that wrap this object, and whatever a body answers
 * is cast by yields into the next action.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import app.mvi.Source.LambdaSource
import app.mvi.Source.SuspendSource.FunctionSource
import app.mvi.Store2
import app.mvi.Store2.StateHolder
import app.mvi.ViewBindings
import java.io.IOException
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.extensions.ApiMethodException
import ru.evtatia.sdk.kassa.payments.logout.LogoutUseCase
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListAction.*
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListState.*
import ru.evtatia.sdk.kassa.payments.paymentOptionList.unbind.OptionUnbindUseCase

private typealias S = PaymentOptionsListState
private typealias A = PaymentOptionsListAction

/**
 * The payment-option list's machine: loads the options, sends the user to the wallet sign-in,
 * relays the content's choices and unbinds saved cards. Each branch returns a store whose sources
 * are the bodies beside this file, run with the holders they read.
 */
class PaymentOptionsListBusinessLogic(
    bindings: ViewBindings<S, A, PaymentOptionsListEffect>,
    val paymentOptionsUseCase: PaymentOptionsListUseCase,
    val paymentParameters: PaymentParameters,
    /** The saved card the list is opened for, if any. */
    val paymentMethodId: String?,
    private val configUseCase: OptionListConfigUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val optionUnbindUseCase: OptionUnbindUseCase,
    private val optionListCore: OptionListCore,
) : (S, A) -> Store2<S, A> {

    val showState = bindings.showState
    val showEffect = bindings.showEffect

    /** The first store: the config, then the options ([paymentMethodId]'s card alone if it is set). */
    fun initial(): Store2<S, A> = store(Loading) { h ->
        h.sources += FunctionSource { LoadingOptionsContinuation(LoadingOptionsContext(this), h) }
        // Both steps run in one body: loadConfig must finish before LoadingRepositorySuspendLambda
        // runs, and that lambda's answer becomes the next action; if loadConfig throws, the lambda
        // does not run.
        h.sources += yields { configUseCase.loadConfig(); LoadingRepositorySuspendLambda(LoadingFirstAction(this))() }
    }

    /**
     * Order matters: LoadSuccess and LoadFailed are matched before any state, so a load result
     * replaces whatever state is current.
     */
    override fun invoke(state: S, action: A): Store2<S, A> = when {
        action is LoadSuccess -> store(Content(action.content)) { h ->
            h.sources += yields { HandlePaymentOptionsListSuccessSuspendLambda(this, h)() }
        }
        // A null message becomes an empty text.
        action is LoadFailed -> shown(Error(action.error.message.orEmpty()))
        state is Content -> content(state, action)
        state is WaitingForAuth && action is AuthFinished -> store(Loading) { h ->
            h.sources += yields { WaitingForAuthResultSuspendLambda(WaitingForAuthFourthAction(this), h)() }
            h.sources += FunctionSource { WaitingForAuthContinuation(WaitingForAuthContext(this)) }
        }
        state is Alert && action is ConfirmUnbinding -> store(state) { h ->
            val holder = UnbindingAlertThirdAction(this)
            h.sources += LambdaSource { UnbindingAlertStateSuspendLambda(holder, h)() }
            h.sources += yields { UnbindingAlertAmountSuspendLambda(holder)() }
        }
        // Since && binds before ||, Alert reloads on any action that reaches this branch
        // (ConfirmUnbinding was taken above), while Error reloads only on Load.
        state is Alert || state is Error && action is Load -> reload()
        // Any other action while loading restarts the whole initial sequence, config included.
        state is Loading -> initial()
        else -> shown(state)
    }

    private fun content(state: Content, action: A): Store2<S, A> = when (action) {
        is Select -> {
            // Ids are list positions, because the use case renumbers options from 0, so optionId 2
            // picks the third option; an id not in the list makes first throw
            // NoSuchElementException.
            val option = state.content.options.first { it.id == action.optionId }
            if (option.type == PaymentOptionType.WALLET && !state.content.signedIn) {
                store(WaitingForAuth) { h ->
                    h.sources += yields { WaitingForAuthActionSuspendLambda(WaitingForAuthThirdAction(this), h)() }
                    h.sources += LambdaSource { WaitingForAuthStateSuspendLambda(WaitingForAuthSecondAction(this))() }
                }
            } else {
                // Kept in the shared core, where Close reads it back; the next successful load
                // sets it to null again.
                optionListCore.selectedOption = option
                store(state) { h ->
                    h.sources += yields { ContentEleventhActionSuspendLambda(ContentEleventhAction(this), h)() }
                    h.sources += LambdaSource { ContentFifthActionSuspendLambda(ContentFifthAction(this))() }
                }
            }
        }
        is Logout -> store(state) { h ->
            h.sources += FunctionSource { ContentInitialContinuation(ContentInitialContext(this), h) }
            h.sources += LambdaSource { ContentFirstContinuation(ContentFirstContext(this)) }
            // logout() finishes before LoadingAmountSuspendLambda runs, and that lambda's answer
            // becomes the next action.
            h.sources += yields { logoutUseCase.logout(); LoadingAmountSuspendLambda(LoadingFourthAction(this))() }
        }
        is Unbind -> store(state) { h ->
            h.sources += FunctionSource { ContentActionContinuation(ContentActionContext(this), h) }
            // Only IOException and ApiMethodException become UnbindFailed, which content() turns
            // into Alert. An option without a card id fails OptionUnbindUseCase's requireNotNull
            // with IllegalArgumentException, which neither catch takes.
            h.sources += yields {
                val card = state.content.options.first { it.id == action.optionId }
                try {
                    optionUnbindUseCase.unbind(card)
                    LoadingAmountSuspendLambda(LoadingFourthAction(this))()
                } catch (e: IOException) {
                    UnbindFailed(card, e)
                } catch (e: ApiMethodException) {
                    UnbindFailed(card, e)
                }
            }
        }
        is UnbindFailed -> store(Alert(action.error.message.orEmpty(), action.card)) { h ->
            h.sources += FunctionSource { UnbindingAlertContinuation(UnbindingAlertContext(this), h) }
        }
        is Close -> store(Finish) { h ->
            h.sources += FunctionSource { ContentActionContinuation(ContentActionContext(this), h) }
            // The option is read when this store is built, so the payload is the one chosen since
            // the last load, or null if none was.
            h.sources += LambdaSource { ContentNinthActionSuspendLambda(ContentNinthAction(this, optionListCore.selectedOption))() }
        }
        else -> shown(state)
    }

    /** Shows the loading and loads the options again, for the amount alone. */
    private fun reload() = store(Loading) { h ->
        h.sources += FunctionSource { LoadingOptionsContinuation(LoadingOptionsContext(this), h) }
        h.sources += yields { LoadingAmountSuspendLambda(LoadingFourthAction(this))() }
    }

    /**
     * Keeps the given state, with a single source that shows it through showState.
     */
    private fun shown(state: S) = store(state) { h ->
        h.sources += FunctionSource { OptionsListSuccessContinuation(OptionsListContext(showState), h) }
    }

    /**
     * Creates the holder with the state, lets build add its sources, then builds the store from
     * them.
     */
    private fun store(state: S, build: (StateHolder<S, A>) -> Unit) = StateHolder<S, A>(state).also(build).build()

    /** The bodies answer Any?: what they answer is the list's next action. */
    private fun yields(body: suspend () -> Any?) = FunctionSource { body() as A }
}
