/*
 * Reduces the current OpenSbol state and an action to a next state and an optional effect. States
 * move among Empty, OpenSbolDialog and Waiting. Opening the app and finishing are handed out as
 * the effects Open, Finish and FinishWithData for the caller to carry out.
 */
package ru.evtatia.sdk.auth.openSbol.impl

import ru.evtatia.sdk.auth.openSbol.OpenSbol.Action
import ru.evtatia.sdk.auth.openSbol.OpenSbol.BusinessLogic
import ru.evtatia.sdk.auth.openSbol.OpenSbol.Effect
import ru.evtatia.sdk.auth.openSbol.OpenSbol.State
import app.mvi.Command
import app.mvi.stateOnly
import app.mvi.stateWithEffect

internal class OpenSbolBusinessLogic : BusinessLogic {

    override fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?> {
        // Open from the dialog or from Waiting drops back to Empty before emitting Effect.Open.
        // ShowDialog and WaitForDeeplink are honoured only from Empty, and DeeplinkReceived is
        // ignored while the dialog is showing. Any action not matched in a branch leaves the state
        // as it is.
        return when (state) {
            is State.Empty -> when (action) {
                is Action.Open -> stateWithEffect(state, Effect.Open)
                is Action.ShowDialog -> stateOnly(State.OpenSbolDialog)
                is Action.WaitForDeeplink -> stateOnly(State.Waiting)
                is Action.DeeplinkReceived -> stateWithEffect(state, Effect.FinishWithData(action.data))
                is Action.Cancel -> stateWithEffect(state, Effect.Finish)
                else -> stateOnly(state)
            }

            is State.OpenSbolDialog -> when (action) {
                is Action.Open -> stateWithEffect(State.Empty, Effect.Open)
                is Action.Cancel -> stateWithEffect(state, Effect.Finish)
                else -> stateOnly(state)
            }

            is State.Waiting -> when (action) {
                is Action.Cancel -> stateWithEffect(state, Effect.Finish)
                is Action.Open -> stateWithEffect(State.Empty, Effect.Open)
                is Action.DeeplinkReceived -> stateWithEffect(state, Effect.FinishWithData(action.data))
                else -> stateOnly(state)
            }
        }
    }
}
