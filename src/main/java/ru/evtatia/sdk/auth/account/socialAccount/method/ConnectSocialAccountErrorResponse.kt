/*
 * Holds the failure outcome of connecting a social account, with the ProcessError taken from the
 * "error" JSON field.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class ConnectSocialAccountErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : ConnectSocialAccountResponse()
