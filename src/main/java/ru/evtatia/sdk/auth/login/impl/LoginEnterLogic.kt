package ru.evtatia.sdk.auth.login.impl

import app.mvi.Command
import app.mvi.stateOnly
import app.mvi.stateWithCommand
import app.mvi.stateWithEffect
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.login.LoginEnter.Action
import ru.evtatia.sdk.auth.login.LoginEnter.Effect
import ru.evtatia.sdk.auth.login.LoginEnter.State
import ru.evtatia.sdk.auth.login.commands.EnterIdentifierCommand

/**
 * Sends the identifier (one request at a time: an identifier entered while one is in flight is
 * ignored) and turns the reply into the next step or a failure.
 */
internal class LoginEnterBusinessLogic : LoginEnter.BusinessLogic {

    override fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?> = when (action) {
        is Action.EnterIdentifier -> when (state) {
            State.Content -> stateWithCommand(State.Progress, EnterIdentifierCommand(action.value, action.processId, ::transformEnterIdentifier))
            State.Progress -> stateOnly(state)
        }
        is Action.EnterIdentifierSuccess -> stateWithEffect(State.Content, Effect.ShowNextStep(action.process))
        is Action.LoginEnterFailure -> stateWithEffect(State.Content, Effect.ShowFailure(action.failure))
    }
}
