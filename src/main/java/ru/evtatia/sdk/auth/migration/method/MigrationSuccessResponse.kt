/*
 * Success form of the migration response, holding the process and an optional tmxSessionId that
 * Gson leaves null when the field is absent.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.MigrationProcess

data class MigrationSuccessResponse(
    @SerializedName("process")
    val process: MigrationProcess,
    @SerializedName("tmxSessionId")
    val tmxSessionId: String?
) : MigrationResponse()
