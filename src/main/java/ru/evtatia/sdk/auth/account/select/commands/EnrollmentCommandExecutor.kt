/*
 * Runs EnrollmentCommand by calling suggestAccount and passing the result through transform. It
 * uses the same five-attempt polling as the login account choice.
 */
package ru.evtatia.sdk.auth.account.select.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.TechnicalFailure

class EnrollmentCommandExecutor<ACTION>(
    private val enrollmentApiRepository: EnrollmentRepository
) : CommandExecutor<ACTION, EnrollmentCommand<ACTION>> {

    @Suppress("MagicNumber")
    override suspend fun execute(command: EnrollmentCommand<ACTION>): ACTION {
        // Retries while the server reports that the request is still being processed
        var time = 1
        while (time <= 5) {
            val result = enrollmentApiRepository.suggestAccount(command.enrollmentProcessId)
            val error = result.value() as? EnrollmentSuggestAccountContinueErrorResponse
            // A result that is not the error response, or an error of another kind, ends polling
            // at once; the fifth attempt returns whatever arrived.
            if (error?.error !is ErrorProcessingRequest || time == 5) {
                return command.transform(result)
            }
            // retryAfter is in seconds, so 2 gives a 2000 ms pause; null retries without waiting.
            delay((error.error?.retryAfter?.toLong() ?: 0L) * 1000)
            time++
        }
        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
