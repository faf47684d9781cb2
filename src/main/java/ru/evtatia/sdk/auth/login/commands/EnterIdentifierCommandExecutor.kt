/*
 * Sends the entered identifier for a login process through the repository and hands the outcome to
 * the command's transform. When the response is an error response whose error is
 * ErrorProcessingRequest, it waits the server's retryAfter and sends the same request again. The
 * count variable tracks how many requests have gone out. A success, a different error, or anything
 * that is not an error response ends the loop at once.
 */
package ru.evtatia.sdk.auth.login.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.TechnicalFailure

class EnterIdentifierCommandExecutor<ACTION>(
    private val loginRepository: LoginRepository
) : CommandExecutor<ACTION, EnterIdentifierCommand<ACTION>> {

    override suspend fun execute(command: EnterIdentifierCommand<ACTION>): ACTION {
        @Suppress("MagicNumber")
        val maxAttemptCount = 5
        var count = 1

        var result = loginRepository.enterIdentifier(command.processId, LoginEnterIdentifierRequest(command.value))

        // Retry while the server reports that the request is still being processed
        while (true) {
            val responseResult = result.value() as? LoginEnterIdentifierErrorResponse
            val errorResponse = responseResult?.error as? ErrorProcessingRequest
            // Count starts at 1 for the first request, so at most five requests and four pauses
            // happen; if the fifth reply still reports processing, that reply goes to transform as
            // it stands.
            if (errorResponse == null || count >= maxAttemptCount) {
                break
            }
            // A missing retryAfter gives no pause. It is in seconds; delay counts in
            // milliseconds.
            delay((errorResponse.retryAfter?.toLong() ?: 0) * 1000)
            count += 1
            if (count > maxAttemptCount) {
                break
            }
            result = loginRepository.enterIdentifier(command.processId, LoginEnterIdentifierRequest(command.value))
        }

        if (count > maxAttemptCount) {
            result = Result.Fail(TechnicalFailure())
        }

        return command.transform(result)
    }
}
