/*
 * The process-error case of the confirmEmail reply, chosen when the JSON has an "error" key.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class MigrationConfirmEmailErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : MigrationConfirmEmailResponse()
