/*
 * Describes choosing account uid within password recovery process processId, with transform
 * turning the repository result into an ACTION.
 */
package ru.evtatia.sdk.auth.account.select.commands

import app.mvi.Command
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryChooseAccountResponse

class PasswordRecoveryChooseAccountCommand<ACTION>(
    val uid: String,
    val processId: String,
    override val transform: (Result<PasswordRecoveryChooseAccountResponse>) -> ACTION
) : Command<Result<PasswordRecoveryChooseAccountResponse>, ACTION>
