/*
 * Runs UnbindSberIdCommand by deleting the SBER social account through the repository in one call.
 * It passes the returned Result, success or failure, straight to the command's transform, with no
 * retry or waiting.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

internal class UnbindSberIdCommandExecutor<ACTION>(
    private val socialAccountRepository: SocialAccountRepository,
) : CommandExecutor<ACTION, UnbindSberIdCommand<ACTION>> {

    override suspend fun execute(command: UnbindSberIdCommand<ACTION>): ACTION {
        val unbindSberIdResult = socialAccountRepository
            .deleteSocialAccount(OauthServiceProvider.SBER)
        return command.transform(unbindSberIdResult)
    }
}
