/*
 * Success form of the set-password response, holding the migration process read from the JSON
 * field "process".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.MigrationProcess

data class MigrationSetPasswordSuccessResponse(
    @SerializedName("process")
    val process: MigrationProcess
) : MigrationSetPasswordResponse()
