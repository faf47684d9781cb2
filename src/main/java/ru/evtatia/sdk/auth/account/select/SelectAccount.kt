package ru.evtatia.sdk.auth.account.select

import app.mvi.Command
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.ProcessType
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcess
import ru.evtatia.sdk.auth.login.model.LoginProcess
import ru.evtatia.sdk.auth.model.Failure
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess

/**
 * The select-account screen, shared by login (choose account), enrollment (the suggested accounts,
 * or a new one) and password recovery (choose account): the user picks one of the process's
 * accounts, and the process goes on with it.
 */
object SelectAccount {

    /**
     * The only state: the fragment draws the screen from its arguments and ignores the state it
     * observes.
     */
    sealed class State {
        object Content : State() {
            /**
             * Objects print as class@hash by default; a fixed name keeps logs readable, as the
             * data classes' generated toString does.
             */
            override fun toString() = "Content"
        }
    }

    sealed class Action {
        /**
         * The user picked the account [uid] of the process [processId] of [processType].
         */
        data class SelectAccount(
            val uid: String,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime
        ) : Action()

        /**
         * The user goes on creating a new account instead of a suggested one (enrollment).
         */
        data class CreateNewAccount(val processId: String, val expireAt: OffsetDateTime) : Action()

        /**
         * The user picked the legacy account [uid], which has to be migrated first.
         */
        data class MigrateAccount(
            val uid: String,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime
        ) : Action()

        data class SelectAccountSuccess(val loginProcess: LoginProcess) : Action()

        data class EnrollmentSuccess(val enrollmentProcess: EnrollmentProcess) : Action()

        data class PasswordRecoverySelectAccountSuccess(val passwordRecoveryProcess: PasswordRecoveryProcess) : Action()

        data class ShowFailure(val failure: Failure) : Action()

        /**
         * Sent when the user confirms the expired-process dialog.
         */
        object RestartProcess : Action() {
            override fun toString() = "RestartProcess"
        }

        /**
         * The fragment sends this only on first creation, not when it is recreated.
         */
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action()
    }

    sealed class Effect {
        /**
         * The fragment answers this with a dialog whose positive button sends RestartProcess.
         */
        object ShowExpireDialog : Effect() {
            override fun toString() = "ShowExpireDialog"
        }

        data class ShowLoginStep(val loginProcess: LoginProcess) : Effect()

        data class ShowEnrollmentStep(val enrollmentProcess: EnrollmentProcess) : Effect()

        data class ShowPasswordRecoveryStep(val passwordRecoveryProcess: PasswordRecoveryProcess) : Effect()

        data class ShowMigrationStep(
            val processId: String,
            val processType: ProcessType,
            val uid: String,
            val expireAt: OffsetDateTime
        ) : Effect()

        data class ShowFailure(val failure: Failure) : Effect()

        /**
         * The fragment answers this with router.restart().
         */
        object ResetProcess : Effect() {
            override fun toString() = "ResetProcess"
        }
    }

    /**
     * One step of the store: the next state, plus an optional command to run and an optional
     * one-off effect.
     */
    interface BusinessLogic : (State, Action) -> Triple<State, Command<*, Action>?, Effect?> {
        override operator fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?>
    }

    /**
     * Runs a command and gives back the action that reports its result.
     */
    interface CommandProcessor {
        suspend operator fun invoke(command: Command<*, Action>): Action
    }

    interface AnalyticsLogger {
        operator fun invoke(state: State, action: Action)
    }
}
