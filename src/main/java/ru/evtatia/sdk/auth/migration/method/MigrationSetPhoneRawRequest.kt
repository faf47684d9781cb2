/*
 * Set-phone request for a phone number entered directly, sent with its country code and the RAW
 * input type.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.InputType

data class MigrationSetPhoneRawRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("countryCode")
    val countryCode: String
) : MigrationSetPhoneRequest(InputType.RAW)
