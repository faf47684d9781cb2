/*
 * Request body carrying the password string under the JSON key "value".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName

data class MigrationSetPasswordRequest(
    @SerializedName("value") val value: String
)
