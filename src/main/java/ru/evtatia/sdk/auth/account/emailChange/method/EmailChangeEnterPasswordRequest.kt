/*
 * Request body for the password-entry step, serializing its string under the JSON key "value".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

data class EmailChangeEnterPasswordRequest(@SerializedName("value") val value: String)
