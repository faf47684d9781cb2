/*
 * Describes picking the account with uid inside login process processId, and maps the call's
 * result to an ACTION.
 */
package ru.evtatia.sdk.auth.account.select.commands

import app.mvi.Command
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountResponse

class ChooseAccountCommand<ACTION>(
    val uid: String,
    val processId: String,
    override val transform: (Result<LoginChooseAccountResponse>) -> ACTION
) : Command<Result<LoginChooseAccountResponse>, ACTION>
