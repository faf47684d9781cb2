/*
 * Rejects every command: invoke throws IllegalStateException naming it, so any command the
 * OpenSbol business logic returned would fail here instead of producing an action.
 */
package ru.evtatia.sdk.auth.openSbol.impl

import ru.evtatia.sdk.auth.openSbol.OpenSbol.Action
import ru.evtatia.sdk.auth.openSbol.OpenSbol.CommandProcessor
import app.mvi.Command

internal class OpenSbolCommandProcessor : CommandProcessor {
    override suspend fun invoke(command: Command<*, Action>): Action {
        throw IllegalStateException("can't execute command $command")
    }
}
