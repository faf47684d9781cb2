/*
 * Unbinds one saved card as a store machine. Initialization takes Unbind into LoadingUnbinding
 * with the card. Success or failure comes back as an action from UnbindUseCase, and
 * UnbindingFailed takes Retry into LoadingUnbinding again with the same card. Each state change is
 * a store whose sources are the named bodies, each given a holder that wraps this logic.
 */
package ru.evtatia.sdk.kassa.payments.unbind

import app.mvi.Source.LambdaSource
import app.mvi.Source.SuspendSource.FunctionSource
import app.mvi.Store2
import app.mvi.Store2.StateHolder
import app.mvi.ViewBindings
import java.io.IOException
import ru.evtatia.sdk.kassa.payments.extensions.ApiMethodException
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardGateway
import ru.evtatia.sdk.kassa.payments.unbind.UnbindAction.*
import ru.evtatia.sdk.kassa.payments.unbind.UnbindingData.*

private typealias S = UnbindState
private typealias A = UnbindAction

/** Unbinds the saved card of an option: the answer comes as an action. */
class UnbindUseCase(private val unbindCardGateway: UnbindCardGateway) {

    /**
     * Turns the gateway's outcome into an action, so network and API failures reach the machine as
     * UnbindFailed instead of being thrown.
     */
    suspend fun unbind(option: PaymentOption): UnbindAction = try {
        // An option with no card id throws IllegalArgumentException with this message, which
        // neither catch takes.
        unbindCardGateway.unbind(requireNotNull(option.cardId) { "option ${option.id} has no saved card" })
        UnbindSuccess
    } catch (e: IOException) {
        UnbindFailed(e)
    } catch (e: ApiMethodException) {
        UnbindFailed(e)
    }
}

/**
 * The unbind's machine: unbinds the card the view names, then sends UnbindingSuccessEffect, or
 * UnbindingErrorEffect and waits for Retry. Each branch returns a store whose sources are the
 * bodies beside this file, run with the holders they read.
 */
internal class UnbindBusinessLogic(
    bindings: ViewBindings<S, A, UnbindEffect>,
    val repository: UnbindUseCase,
) : (S, A) -> Store2<S, A> {

    val showState = bindings.showState
    val showEffect = bindings.showEffect

    fun initial() = store(UnbindState.Initialization) { h ->
        h.sources += FunctionSource { WhenInitializationSuspendLambda(WhenInitializationLambda(this), h)() }
    }

    /**
     * Only these four state and action pairs change anything; every other pair, such as a second
     * Unbind while loading, keeps the state and shows it again.
     */
    override fun invoke(state: S, action: A): Store2<S, A> = when {
        state is UnbindState.Initialization && action is Unbind -> store(LoadingUnbinding(action.data)) { h ->
            val holder = WhenLoadingUnbindingLambda(this)
            h.sources += FunctionSource { WhenLoadingUnbindingSuspendLambda(holder, h)() }
            h.sources += FunctionSource { WhenLoadingUnbindingRequestSuspendLambda(holder, h)() }
        }
        state is LoadingUnbinding && action is UnbindSuccess -> store(state) { h ->
            h.sources += LambdaSource { WhenLoadingUnbindingStateSuspendLambda(WhenLoadingUnbindingStateLambda(this), h)() }
        }
        // The failed state keeps the card from LoadingUnbinding, so a later Retry unbinds the same
        // card.
        state is LoadingUnbinding && action is UnbindFailed -> store(UnbindingFailed(state.data)) { h ->
            h.sources += LambdaSource { WhenLoadingUnbindingErrorSuspendLambda(WhenLoadingUnbindingErrorLambda(this), h)() }
            h.sources += FunctionSource { WhenInitializationRetrySuspendLambda(WhenInitializationRetryLambda(this), h)() }
        }
        state is UnbindingFailed && action is Retry -> store(LoadingUnbinding(state.data)) { h ->
            val holder = WhenUnbindingLambda(this)
            h.sources += FunctionSource { WhenUnbindingSuspendLambda(holder, h)() }
            h.sources += FunctionSource { WhenUnbindingRequestSuspendLambda(holder, h)() }
        }
        else -> store(state) { h -> h.sources += FunctionSource { showState(h.state) } }
    }

    private fun store(state: S, build: (StateHolder<S, A>) -> Unit) = StateHolder<S, A>(state).also(build).build()
}
