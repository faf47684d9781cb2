/*
 * Gson request body sending a Language under the key "value".
 */
package ru.evtatia.sdk.auth.account.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.Language

data class LanguageRequest(
    @SerializedName("value")
    val value: Language
)
