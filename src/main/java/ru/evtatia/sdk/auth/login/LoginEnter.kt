package ru.evtatia.sdk.auth.login

import app.mvi.Command
import ru.evtatia.sdk.auth.login.model.LoginProcess
import ru.evtatia.sdk.auth.model.Failure

/**
 * The login's enter-identifier feature: the user types a phone, e-mail or login into the process
 * [Action.EnterIdentifier] names; the reply's next step comes out as [Effect.ShowNextStep].
 */
object LoginEnter {

    sealed class State {
        /**
         * toString is overridden so logged states show their name rather than the default
         * class-and-hash text.
         */
        object Content : State() {
            override fun toString() = "Content"
        }

        object Progress : State() {
            override fun toString() = "Progress"
        }
    }

    /**
     * EnterIdentifier is the user's input. The other two actions are what running its command
     * comes back with.
     */
    sealed class Action {
        data class EnterIdentifier(val processId: String, val value: String) : Action()

        data class EnterIdentifierSuccess(val process: LoginProcess) : Action()

        data class LoginEnterFailure(val failure: Failure) : Action()
    }

    sealed class Effect {
        data class ShowNextStep(val process: LoginProcess) : Effect()

        data class ShowFailure(val failure: Failure) : Effect()
    }

    /**
     * One step: the new state, a command to run or null, and an effect to emit or null.
     */
    interface BusinessLogic : (State, Action) -> Triple<State, Command<*, Action>?, Effect?> {
        override operator fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?>
    }

    interface CommandProcessor {
        suspend operator fun invoke(command: Command<*, Action>): Action
    }
}
