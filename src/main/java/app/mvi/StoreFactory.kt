package app.mvi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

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
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            launch { deliverResults(Dispatchers.Main, results, render, effects, commands) }
            launch { processCommands(commands, actions, exceptions, commandProcessor) }
            results.send(initialState)
            executeBusinessLogic(actions, results, initialState.first, businessLogic)
        }
        return viewModel
    }
}
