/*
 * Command to start Sber ID binding; its transform maps the connect-account result to the caller's
 * action type.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import app.mvi.Command

internal class StartBindingSberIdCommand<ACTION>(
    override val transform: (Result<ConnectSocialAccountResponse>) -> ACTION
) : Command<Result<ConnectSocialAccountResponse>, ACTION>
