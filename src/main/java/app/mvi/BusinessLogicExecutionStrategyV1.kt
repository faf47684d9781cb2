package app.mvi

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Runs the business logic on each action in turn, starting from initialState; the state of each
 * result is the one the next action sees. Ends when the action channel is closed.
 */
@Suppress("FunctionName")
suspend fun <STATE, ACTION, EFFECT> BusinessLogicExecutionStrategyV1(
    actions: ReceiveChannel<ACTION>,
    results: SendChannel<Triple<STATE, Command<*, ACTION>?, EFFECT?>>,
    initialState: STATE,
    businessLogic: (STATE, ACTION) -> Triple<STATE, Command<*, ACTION>?, EFFECT?>
) {
    var state = initialState
    for (action in actions) {
        // businessLogic runs on this coroutine, one action at a time, so a slow call holds back
        // every queued action.
        val result = businessLogic(state, action)
        state = result.first
        // Send may suspend until the delivery side takes the result, which paces action handling
        // to delivery.
        results.send(result)
    }
}
