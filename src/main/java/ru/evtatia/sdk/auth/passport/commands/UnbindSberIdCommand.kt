package ru.evtatia.sdk.auth.passport.commands

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.march.Command

/**
 * transform turns the unbind result into the caller's action.
 */
class UnbindSberIdCommand<ACTION>(
    val transform: (Result<UserAccount>) -> ACTION
) : Command<Result<UserAccount>, ACTION>
