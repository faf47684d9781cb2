/*
 * Describes logging in as account uid through enrollment process processId, mapping the login
 * result to an ACTION.
 */
package ru.evtatia.sdk.auth.account.select.commands

import app.mvi.Command
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.method.LoginResponse

class EnrollmentLoginCommand<ACTION>(
    val uid: String,
    val processId: String,
    override val transform: (Result<LoginResponse>) -> ACTION
) : Command<Result<LoginResponse>, ACTION>
