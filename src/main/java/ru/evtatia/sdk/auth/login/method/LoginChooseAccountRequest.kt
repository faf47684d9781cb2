/*
 * Choose-account request body; the chosen uid is serialized under "uid".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

data class LoginChooseAccountRequest(
    @SerializedName("uid")
    val uid: String
)
