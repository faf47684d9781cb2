package ru.evtatia.sdk.auth.passport.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountErrorResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountSberRequest
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.TechnicalFailure

internal class StartBindingSberIdCommandExecutor<ACTION>(
    private val socialAccountRepository: SocialAccountRepository,
    private val applicationId: String,
    private val clientAppParams: ClientAppParams,
) : CommandExecutor<ACTION, StartBindingSberIdCommand<ACTION>> {

    override suspend fun execute(command: StartBindingSberIdCommand<ACTION>): ACTION {
        val request = SocialAccountSberRequest(applicationId, clientAppParams.clientId)
        // Up to five attempts while the server reports that the request is still being processed
        repeat(5) {
            val connectSberResult = socialAccountRepository.socialAccount(request)
            val error = (connectSberResult.value() as? ConnectSocialAccountErrorResponse)?.error
            // Success and any error other than ErrorProcessingRequest are returned at once,
            // without retrying.
            if (error !is ErrorProcessingRequest) {
                return command.transform(connectSberResult)
            }
            // Waits the server's retryAfter (seconds), or not at all when it is absent. The wait
            // also runs after the fifth attempt.
            delay((error.retryAfter?.toLong() ?: 0) * 1000)
        }

        // After five "still processing" replies, the caller gets a TechnicalFailure rather than
        // the last response.
        return command.transform(Result.Fail<ConnectSocialAccountResponse>(TechnicalFailure()))
    }
}
