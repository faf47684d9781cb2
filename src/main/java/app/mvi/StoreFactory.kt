package app.mvi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalCoroutinesApi::class)
object StoreFactory {

    /**
     * Wires MviFactory's channels and strategies into a view model whose coroutines live as long as
     * it does. initialState goes through the same delivery as every later result, so its state is
     * rendered and its effect and command, if any, are sent. feature names the debug log.
     */
    fun <STATE, ACTION, EFFECT> create(
        feature: String,
        initialState: Triple<STATE, Command<*, ACTION>?, EFFECT?>,
        businessLogic: (STATE, ACTION) -> Triple<STATE, Command<*, ACTION>?, EFFECT?>,
        commandProcessor: suspend (Command<*, ACTION>) -> ACTION
    ): StoreViewModel<STATE, ACTION, EFFECT> {
        val log = MviFactory.createDebugLogger(feature)
        val actions = MviFactory.createActionChannel<ACTION>(log)
        val results = MviFactory.createResultChannel<STATE, ACTION, EFFECT>()
        val effects = MviFactory.createEffectChannel<EFFECT>(log)
        val commands = MviFactory.createCommandChannel<ACTION>(log)
        val exceptions = MviFactory.createExceptionChannel(log)
        val states = MutableLiveData<STATE>()
        val render = MviFactory.createStateSink<STATE>({ states.value = it }, log)
        val executeBusinessLogic = MviFactory.createBusinessLogicExecutionStrategy<STATE, ACTION, EFFECT>()
        val deliverResults = MviFactory.createResultDeliveryStrategy<STATE, ACTION, EFFECT>()
        val processCommands = MviFactory.createCommandProcessorStrategy<ACTION>()
        val viewModel = StoreViewModel(states, effects, exceptions, actions)
        // The loop runs on Default, and only render switches to Main. Everything here is cancelled
        // with viewModelScope when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            // Delivery and command processing start before the first send, so results and commands
            // have readers.
            launch { deliverResults(Dispatchers.Main, results, render, effects, commands) }
            launch { processCommands(commands, actions, exceptions, commandProcessor) }
            // initialState is delivered like any result. The business logic starts from its state
            // alone.
            results.send(initialState)
            // This returns only when actions is closed. The launched children keep the outer
            // coroutine alive until then.
            executeBusinessLogic(actions, results, initialState.first, businessLogic)
        }
        return viewModel
    }

    /**
     * Runs a [Store2] machine in a view model: the sources of the current store race, the first
     * action one of them yields goes to logic with the store's state, and the store that returns
     * replaces the current one (its other sources are cancelled). [ViewBindings.showState] renders a
     * state and waits for the view's next action, showEffect sends an effect and waits until it is
     * cancelled, source waits for the view's next action. A source that throws yields nothing; its
     * exception goes to the view model's exceptions.
     */
    fun <STATE, ACTION, EFFECT> create(
        feature: String,
        initial: (ViewBindings<STATE, ACTION, EFFECT>) -> Store2<STATE, ACTION>,
        logic: (ViewBindings<STATE, ACTION, EFFECT>) -> (STATE, ACTION) -> Store2<STATE, ACTION>
    ): StoreViewModel<STATE, ACTION, EFFECT> {
        val log = MviFactory.createDebugLogger(feature)
        // every view action is kept; one taken by a source cancelled as it took it goes back
        lateinit var queue: Channel<ACTION>
        // The undelivered-element handler puts back an action dropped by a cancelled receive. It
        // is lateinit because the handler refers to the channel being built, and UNLIMITED gives
        // trySend room.
        queue = Channel(Channel.UNLIMITED) { queue.trySend(it) }
        val actions = LoggingChannel(queue) { log("Action:    $it") }
        val effects = MviFactory.createEffectChannel<EFFECT>(log)
        val exceptions = MviFactory.createExceptionChannel(log)
        val states = MutableLiveData<STATE>()
        val render = MviFactory.createStateSink<STATE>({ states.value = it }, log)
        // showState renders on Main, then waits for an action. showEffect never returns by itself,
        // so it ends only when another source wins and it is cancelled.
        val bindings = ViewBindings<STATE, ACTION, EFFECT>(
            showState = { withContext(Dispatchers.Main) { render(it) }; viewAction(actions) },
            showEffect = { effects.send(it); awaitCancellation() },
            source = { viewAction(actions) }
        )
        val viewModel = StoreViewModel(states, effects, exceptions, actions)
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            // logic(bindings) is called once, and the function it returns runs for every action.
            val next = logic(bindings)
            var store = initial(bindings)
            // There is no exit. The loop stops only when viewModelScope is cancelled.
            while (true) {
                // The current store's state and the first action its sources yield make the next
                // store.
                store = next(store.state, firstAction(store.sources, actions, exceptions))
            }
        }
        return viewModel
    }

    /** Marks the source that takes the view's action, so that an action taken too late goes back. */
    private class ViewActionTaken : AbstractCoroutineContextElement(ViewActionTaken) {
        companion object Key : CoroutineContext.Key<ViewActionTaken>

        /**
         * This is set in the source's own coroutine after receive returns, and read only after
         * that source's func has returned.
         */
        var taken = false
    }

    /**
     * Only a caller running under a ViewActionTaken gets marked. Elsewhere the receive leaves no
     * trace.
     */
    private suspend fun <ACTION> viewAction(actions: Channel<ACTION>): ACTION =
        actions.receive().also { coroutineContext[ViewActionTaken]?.taken = true }

    private suspend fun <ACTION> firstAction(
        sources: List<Source<ACTION>>,
        actions: Channel<ACTION>,
        exceptions: SendChannel<Throwable>
    ): ACTION =
        coroutineScope {
            // This completes once. complete returns false for every source that finishes after the
            // winner.
            val first = CompletableDeferred<ACTION>()
            val running = sources.map { source ->
                val mark = ViewActionTaken()
                // Each source carries its own mark, so only a source that really took a view
                // action puts it back.
                launch(mark) {
                    try {
                        // Only a FunctionSource can yield an action. A LambdaSource runs for its
                        // side effects, and other sources do nothing.
                        when (source) {
                            is Source.SuspendSource.FunctionSource -> source.func().let {
                                // another source won first: a view action taken meanwhile waits for the next store
                                if (!first.complete(it) && mark.taken) actions.offer(it)
                            }
                            is Source.LambdaSource -> source.func()
                            else -> Unit
                        }
                    } catch (e: CancellationException) {
                        // Rethrown so cancelling the losing sources doesn't report them as
                        // exceptions.
                        throw e
                    } catch (e: Exception) {
                        // A failing source yields nothing. await keeps waiting for another source.
                        exceptions.send(e)
                    }
                }
            }
            // The losers are cancelled once a source wins. coroutineScope still waits for them to
            // end before returning the action.
            first.await().also { running.forEach { it.cancel() } }
        }
}
