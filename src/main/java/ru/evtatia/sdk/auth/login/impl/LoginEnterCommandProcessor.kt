/*
 * Runs commands from the identifier-entry logic and returns the action they produce. Only
 * EnterIdentifierCommand is recognised, and it is handed to the injected executor. Any other
 * command makes error() throw an IllegalStateException.
 */
package ru.evtatia.sdk.auth.login.impl

import app.mvi.Command

import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.login.commands.CommandExecutor
import ru.evtatia.sdk.auth.login.commands.EnterIdentifierCommand

internal class LoginEnterCommandProcessor(
    private val enterIdentifierCommandExecutor: CommandExecutor<LoginEnter.Action, EnterIdentifierCommand<LoginEnter.Action>>
) : LoginEnter.CommandProcessor {

    override suspend operator fun invoke(command: Command<*, LoginEnter.Action>): LoginEnter.Action {
        return if (command is EnterIdentifierCommand<*>) {
            @Suppress("UNCHECKED_CAST")
            (enterIdentifierCommandExecutor.execute(command as EnterIdentifierCommand<LoginEnter.Action>))
        } else {
            error("can't execute command $command")
        }
    }
}
