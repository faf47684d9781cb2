/*
 * Success branch of the resend result, carrying the MigrationProcess from the "process" key.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.MigrationProcess

data class MigrationConfirmPhoneResendSuccessResponse(
    @SerializedName("process") val process: MigrationProcess
): MigrationConfirmPhoneResendResponse()
