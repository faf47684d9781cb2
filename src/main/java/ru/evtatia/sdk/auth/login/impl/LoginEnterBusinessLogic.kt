package ru.evtatia.sdk.auth.login.impl

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.model.toFailure

/**
 * Maps a network result to one action, so callers handle a single failure action for both server
 * errors and transport failures.
 */
internal fun transformEnterIdentifier(
    result: Result<LoginEnterIdentifierResponse>
): LoginEnter.Action = when (result) {
    is Result.Success -> {
        when (val value = result.value) {
            is LoginEnterIdentifierSuccessResponse -> {
                LoginEnter.Action.EnterIdentifierSuccess(value.process)
            }
            is LoginEnterIdentifierErrorResponse -> {
                // A server-side ProcessError becomes the same failure type that Result.Fail
                // already carries.
                LoginEnter.Action.LoginEnterFailure(value.error.toFailure())
            }
        }
    }
    is Result.Fail -> LoginEnter.Action.LoginEnterFailure(result.value)
}
