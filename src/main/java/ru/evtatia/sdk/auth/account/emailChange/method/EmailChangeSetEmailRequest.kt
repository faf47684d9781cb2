/*
 * Request body for the set-email step, serializing its string under the JSON key "value".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

data class EmailChangeSetEmailRequest(@SerializedName("value") val value: String)
