/*
 * Runs ChooseAccountCommand by sending the uid to the login repository and handing the result to
 * the command's transform. It polls up to five times in total.
 */
package ru.evtatia.sdk.auth.account.select.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.TechnicalFailure

class ChooseAccountCommandExecutor<ACTION>(
    private val loginApiRepository: LoginRepository
) : CommandExecutor<ACTION, ChooseAccountCommand<ACTION>> {

    @Suppress("MagicNumber")
    override suspend fun execute(command: ChooseAccountCommand<ACTION>): ACTION {
        // Retries while the server reports that the request is still being processed
        var time = 1
        while (time <= 5) {
            val result = loginApiRepository.chooseAccount(
                processId = command.processId,
                chooseAccountRequest = LoginChooseAccountRequest(uid = command.uid)
            )
            val error = result.value() as? LoginChooseAccountErrorResponse
            // A null error (a success, or a response of another type) also passes this check, so
            // any outcome other than ErrorProcessingRequest returns at once, and the fifth attempt
            // returns whatever came back.
            if (error?.error !is ErrorProcessingRequest || time == 5) {
                return command.transform(result)
            }
            // Waits retryAfter seconds, so 3 becomes 3000 ms; a missing value retries at once.
            delay((error.error?.retryAfter?.toLong() ?: 0L) * 1000)
            time++
        }
        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
