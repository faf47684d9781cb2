/*
 * Logs in once with an enrollment request and passes the result straight to the command's
 * transform, with no retry.
 */
package ru.evtatia.sdk.auth.account.select.commands

import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.login.method.LoginEnrollmentRequest

class EnrollmentLoginCommandExecutor<ACTION>(
    private val loginRepository: LoginRepository
) : CommandExecutor<ACTION, EnrollmentLoginCommand<ACTION>> {

    override suspend fun execute(command: EnrollmentLoginCommand<ACTION>): ACTION {
        return command.transform(
            loginRepository.login(
                loginRequest = LoginEnrollmentRequest(
                    enrollmentId = command.processId,
                    uid = command.uid
                )
            )
        )
    }
}
