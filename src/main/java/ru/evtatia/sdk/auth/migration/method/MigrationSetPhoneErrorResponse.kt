/*
 * Error form of the set-phone response, holding the ProcessError read from the JSON field "error".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class MigrationSetPhoneErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : MigrationSetPhoneResponse()
