/*
 * Carries the entered identifier and process id for one login step; transform maps the
 * repository's result into the caller's own action type.
 */
package ru.evtatia.sdk.auth.login.commands

import app.mvi.Command
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierResponse

class EnterIdentifierCommand<ACTION>(
    val value: String,
    val processId: String,
    override val transform: (Result<LoginEnterIdentifierResponse>) -> ACTION
) : Command<Result<LoginEnterIdentifierResponse>, ACTION>
