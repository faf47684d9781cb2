/*
 * Builds the logging channels, state sink and strategy lambdas that connect a store's actions,
 * results, commands, effects and exceptions. Each channel wraps a plain channel in LoggingChannel
 * with a fixed prefix per kind. A result is a Triple of next state, optional command and optional
 * effect. The delivery strategy takes the result channel with a render function and effect and
 * command channels. The command processor takes commands plus action and exception channels. One
 * shared debug flag decides whether createDebugLogger's loggers write anything.
 */
package app.mvi

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

@ExperimentalCoroutinesApi
object MviFactory {

    /**
     * Conflated, so a pending action not yet received is replaced by a newer one and offer from
     * the UI does not fail for lack of room.
     */
    fun <ACTION> createActionChannel(log: (String) -> Unit): Channel<ACTION> =
        LoggingChannel<ACTION>(Channel(Channel.CONFLATED)) { log("Action:    $it") }

    /**
     * Returns a lambda that only forwards its four arguments to BusinessLogicExecutionStrategyV1,
     * so the strategy can be passed around as a value.
     */
    fun <STATE, ACTION, EFFECT> createBusinessLogicExecutionStrategy(): suspend (ReceiveChannel<ACTION>, SendChannel<Triple<STATE, Command<*, ACTION>?, EFFECT?>>, STATE, (STATE, ACTION) -> Triple<STATE, Command<*, ACTION>?, EFFECT?>) -> Unit =
        { receive, send, state, process ->
            BusinessLogicExecutionStrategyV1(receive, send, state, process)
        }

    /**
     * Capacity 0 makes a rendezvous channel: each send of a result suspends until the delivery
     * side receives it.
     */
    fun <STATE, ACTION, EFFECT> createResultChannel() = Channel<Triple<STATE, Command<*, ACTION>?, EFFECT?>>(0)

    fun <STATE, ACTION, EFFECT> createResultDeliveryStrategy(): suspend (CoroutineDispatcher, ReceiveChannel<Triple<STATE, Command<*, ACTION>?, EFFECT?>>, (STATE) -> Unit, SendChannel<EFFECT>, SendChannel<Command<*, ACTION>>) -> Unit =
        { mainDispatcher, receive, render, effect, command ->
            BusinessLogicResultDeliveryStrategyV1(mainDispatcher, receive, render, effect, command)
        }

    fun <ACTION> createCommandProcessorStrategy(): suspend (ReceiveChannel<Command<*, ACTION>>, SendChannel<ACTION>, SendChannel<Throwable>, suspend (Command<*, ACTION>) -> ACTION) -> Unit =
        { receive, send, exceptions, process ->
            CommandProcessorExecutionStrategyV1(receive, send, exceptions, process)
        }

    /**
     * Unlimited capacity keeps every command queued and never suspends the sender, unlike the
     * conflated action, effect and exception channels.
     */
    fun <ACTION> createCommandChannel(log: (String) -> Unit): Channel<Command<*, ACTION>> =
        LoggingChannel<Command<*, ACTION>>(Channel(Channel.UNLIMITED)) { log("Command:   ${it?.toString().orEmpty()}") }

    fun <EFFECT> createEffectChannel(log: (String) -> Unit): Channel<EFFECT> =
        LoggingChannel<EFFECT>(Channel(Channel.CONFLATED)) { log("Effect:    $it") }

    fun createExceptionChannel(log: (String) -> Unit): Channel<Throwable> =
        LoggingChannel<Throwable>(Channel(Channel.CONFLATED)) { log("Exception: $it") }

    /**
     * Read each time a debug logger runs, so setDebugEnabled also affects loggers created earlier.
     */
    private var debug = false

    fun isDebugEnabled() = debug

    fun createDebugLogger(featureName: String): (Any?) -> Unit = {
        if (isDebugEnabled()) {
            // A null value is logged as an empty string.
            Log.d(featureName, it?.toString().orEmpty())
        }
    }

    fun <STATE> createStateSink(sendState: (STATE) -> Unit, log: (String) -> Unit): (STATE) -> Unit =
        LoggingStateSink(sendState) { log("State:     $it") }

    fun setDebugEnabled(enabled: Boolean) {
        debug = enabled
    }
}
