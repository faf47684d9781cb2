/*
 * The success case of the acquireAuthorization reply: the process to continue with, read from
 * "process".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.MigrationProcess

data class MigrationAcquireAuthorizationSuccessResponse(
    @SerializedName("process")
    val process: MigrationProcess
) : MigrationAcquireAuthorizationResponse()
