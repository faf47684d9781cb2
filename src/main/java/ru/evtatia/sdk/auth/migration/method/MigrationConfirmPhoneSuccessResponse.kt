/*
 * Success branch of phone confirmation, wrapping the MigrationProcess found under "process".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.MigrationProcess

data class MigrationConfirmPhoneSuccessResponse(
    @SerializedName("process") val process: MigrationProcess
): MigrationConfirmPhoneResponse()
