package app.mvi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.withContext

/**
 * For each result: renders its state on mainDispatcher, then sends its effect and its command,
 * each only when present.
 */
@Suppress("FunctionName")
suspend fun <STATE, ACTION, EFFECT> BusinessLogicResultDeliveryStrategyV1(
    mainDispatcher: CoroutineDispatcher,
    results: ReceiveChannel<Triple<STATE, Command<*, ACTION>?, EFFECT?>>,
    render: (STATE) -> Unit,
    effects: SendChannel<EFFECT>,
    commands: SendChannel<Command<*, ACTION>>
) {
    for ((state, command, effect) in results) {
        // Only render switches to mainDispatcher. The sends below run on the caller's dispatcher,
        // after render has returned.
        withContext(mainDispatcher) {
            render(state)
        }
        // The effect goes out before the command, so the view gets state, then effect, before the
        // command starts.
        if (effect != null) {
            effects.send(effect)
        }
        if (command != null) {
            commands.send(command)
        }
    }
}
