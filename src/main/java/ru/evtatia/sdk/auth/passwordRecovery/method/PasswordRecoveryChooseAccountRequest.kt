/*
 * Gson request body that writes its single uid string under the JSON key "uid".
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName

data class PasswordRecoveryChooseAccountRequest(
    @SerializedName("uid")
    val uid: String
)
