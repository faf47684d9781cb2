/*
 * Contract that turns one command type into an ACTION through suspending work.
 */
package ru.evtatia.sdk.auth.account.select.commands

import app.mvi.Command

interface CommandExecutor<ACTION, COMMAND: Command<*, ACTION>> {
    suspend fun execute(command: COMMAND): ACTION
}
