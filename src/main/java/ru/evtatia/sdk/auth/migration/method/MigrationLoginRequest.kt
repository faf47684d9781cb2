/*
 * Login variant of MigrationRequest, fixing type to LOGIN alongside loginProcessId and uid.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName

data class MigrationLoginRequest(
    @SerializedName("loginProcessId") val loginProcessId: String,
    @SerializedName("uid") val uid: String
) : MigrationRequest(MigrationRequest.Type.LOGIN)
