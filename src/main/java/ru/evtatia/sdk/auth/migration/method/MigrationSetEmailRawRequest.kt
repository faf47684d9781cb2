/*
 * Set-email request sending a typed address under "value", with type fixed to InputType.RAW.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.InputType

data class MigrationSetEmailRawRequest(
    @SerializedName("value") val value: String) : MigrationSetEmailRequest(InputType.RAW)
