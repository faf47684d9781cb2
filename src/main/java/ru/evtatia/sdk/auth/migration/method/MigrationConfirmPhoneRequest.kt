/*
 * Request body carrying a single string under the JSON key "value".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName

data class MigrationConfirmPhoneRequest(
    @SerializedName("value") val value: String
)
