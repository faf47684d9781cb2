/*
 * Suspending contract that turns a command into the action type it declares.
 */
package ru.evtatia.sdk.auth.login.commands

import app.mvi.Command

interface CommandExecutor<ACTION, COMMAND : Command<*, out ACTION>> {
    suspend fun execute(command: COMMAND): ACTION
}
