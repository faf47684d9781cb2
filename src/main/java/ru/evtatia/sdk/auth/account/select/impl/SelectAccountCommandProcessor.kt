/*
 * Runs the commands emitted by SelectAccountBusinessLogic by dispatching each one, by its runtime
 * type, to the matching executor. The executor performs the repository call and returns the
 * resulting action to the store.
 */
package ru.evtatia.sdk.auth.account.select.impl

import ru.evtatia.sdk.auth.account.select.SelectAccount
import ru.evtatia.sdk.auth.account.select.commands.ChooseAccountCommand
import ru.evtatia.sdk.auth.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.account.select.commands.EnrollmentCommand
import ru.evtatia.sdk.auth.account.select.commands.EnrollmentLoginCommand
import ru.evtatia.sdk.auth.account.select.commands.PasswordRecoveryChooseAccountCommand
import app.mvi.Command

/**
 * Command processor module [SelectAccount].
 *
 * @property chooseAccountCommandExecutor Execute [ChooseAccountCommand] for select account.
 * @property enrollmentCommandExecutor Execute [EnrollmentCommand] for create account.
 * @property enrollmentLoginCommandExecutor Execute [EnrollmentLoginCommand] for login.
 * @property passwordRecoveryChooseAccountCommandExecutor Execute [PasswordRecoveryChooseAccountCommand] for reset password.
 */
internal class SelectAccountCommandProcessor(
    private val chooseAccountCommandExecutor: CommandExecutor<SelectAccount.Action, ChooseAccountCommand<SelectAccount.Action>>,
    private val enrollmentCommandExecutor: CommandExecutor<SelectAccount.Action, EnrollmentCommand<SelectAccount.Action>>,
    private val enrollmentLoginCommandExecutor: CommandExecutor<SelectAccount.Action, EnrollmentLoginCommand<SelectAccount.Action>>,
    private val passwordRecoveryChooseAccountCommandExecutor: CommandExecutor<SelectAccount.Action, PasswordRecoveryChooseAccountCommand<SelectAccount.Action>>,
) : SelectAccount.CommandProcessor {

    /**
     * Suspends for as long as the chosen executor does; each of the four command types maps to
     * exactly one executor.
     */
    override suspend fun invoke(
        command: Command<*, SelectAccount.Action>
    ): SelectAccount.Action {
        // A command of any other type, which the business logic here never creates, throws
        // IllegalStateException rather than being silently dropped.
        return when (command) {
            is ChooseAccountCommand -> chooseAccountCommandExecutor.execute(command)
            is EnrollmentCommand -> enrollmentCommandExecutor.execute(command)
            is EnrollmentLoginCommand -> enrollmentLoginCommandExecutor.execute(command)
            is PasswordRecoveryChooseAccountCommand -> passwordRecoveryChooseAccountCommandExecutor.execute(command)

            else -> throw IllegalStateException("can't execute command $command")
        }
    }
}
