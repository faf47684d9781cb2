/*
 * Command to unbind Sber ID; transform maps the resulting UserAccount result to an action.
 */
package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.model.UserAccount
import app.mvi.Command

class UnbindSberIdCommand<ACTION>(
    override val transform: (Result<UserAccount>) -> ACTION
) : Command<Result<UserAccount>, ACTION>
