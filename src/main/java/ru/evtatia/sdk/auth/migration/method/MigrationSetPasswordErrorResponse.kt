/*
 * Set-password error branch, holding the ProcessError read from the "error" key.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class MigrationSetPasswordErrorResponse(
    @SerializedName("error") val error: ProcessError
) : MigrationSetPasswordResponse()
