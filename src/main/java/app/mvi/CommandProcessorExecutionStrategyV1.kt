package app.mvi

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Runs each command in a coroutine of its own, so a slow one does not hold up the next, and sends
 * the action it yields. A command that throws sends its exception instead; cancellation is passed
 * on.
 */
@Suppress("FunctionName")
suspend fun <ACTION> CommandProcessorExecutionStrategyV1(
    commands: ReceiveChannel<Command<*, ACTION>>,
    actions: SendChannel<ACTION>,
    exceptions: SendChannel<Throwable>,
    commandProcessor: suspend (Command<*, ACTION>) -> ACTION
) = coroutineScope {
    for (command in commands) {
        // Each command is a child of this scope. The function returns only after commands closes
        // and every command has ended, and actions may arrive out of command order.
        launch {
            try {
                actions.send(commandProcessor(command))
            } catch (e: CancellationException) {
                // Rethrown so a cancelled command isn't reported as a failure on exceptions.
                throw e
            } catch (e: Throwable) {
                exceptions.send(e)
            }
        }
    }
}
