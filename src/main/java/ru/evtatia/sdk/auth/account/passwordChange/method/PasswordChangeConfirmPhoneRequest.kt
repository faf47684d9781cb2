/*
 * Request body for phone confirmation, serialized by Gson as {"value": ...}.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

data class PasswordChangeConfirmPhoneRequest(@SerializedName("value") val value: String)
