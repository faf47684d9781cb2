package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName

/**
 * Body of migration.confirmEmail: the code the user received, under "value".
 */
data class MigrationConfirmEmailRequest(
    @SerializedName("value")
    val value: String
)
