/*
 * Reduces identifier-entry actions to a new state plus an optional command or effect. In Content,
 * an EnterIdentifier action moves the state to Progress and emits an EnterIdentifierCommand that
 * carries transformEnterIdentifier. Once that command has run, the function converts the network
 * Result into EnterIdentifierSuccess or LoginEnterFailure. The reducer then returns to Content
 * with a ShowNextStep or ShowFailure effect.
 */
package ru.evtatia.sdk.auth.login.impl

import app.mvi.Command
import app.mvi.stateOnly
import app.mvi.stateWithCommand
import app.mvi.stateWithEffect
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.login.LoginEnter.Action
import ru.evtatia.sdk.auth.login.LoginEnter.Effect
import ru.evtatia.sdk.auth.login.LoginEnter.State
import ru.evtatia.sdk.auth.login.commands.EnterIdentifierCommand
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.model.toFailure

/**
 * Both failure paths produce LoginEnterFailure. An error body inside a successful Result is
 * converted with toFailure, while Result.Fail already carries the failure value and is passed on
 * unchanged.
 */
internal fun transformEnterIdentifier(
    result: Result<LoginEnterIdentifierResponse>
): LoginEnter.Action = when (result) {
    is Result.Success -> {
        when (val value = result.value) {
            is LoginEnterIdentifierSuccessResponse -> {
                LoginEnter.Action.EnterIdentifierSuccess(value.process)
            }
            is LoginEnterIdentifierErrorResponse -> {
                LoginEnter.Action.LoginEnterFailure(value.error.toFailure())
            }
        }
    }
    is Result.Fail -> LoginEnter.Action.LoginEnterFailure(result.value)
}

/**
 * Sends the identifier (one request at a time: an identifier entered while one is in flight is
 * ignored) and turns the reply into the next step or a failure.
 */
internal class LoginEnterBusinessLogic : LoginEnter.BusinessLogic {

    /**
     * Both nested when expressions have no else branch, so adding an Action or State subtype stops
     * compilation until it is handled here.
     */
    override fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?> = when (action) {
        is Action.EnterIdentifier -> when (state) {
            State.Content -> stateWithCommand(State.Progress, EnterIdentifierCommand(action.value, action.processId, ::transformEnterIdentifier))
            State.Progress -> stateOnly(state)
        }
        is Action.EnterIdentifierSuccess -> stateWithEffect(State.Content, Effect.ShowNextStep(action.process))
        is Action.LoginEnterFailure -> stateWithEffect(State.Content, Effect.ShowFailure(action.failure))
    }
}
