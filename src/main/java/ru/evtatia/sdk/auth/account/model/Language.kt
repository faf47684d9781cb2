/*
 * Lists the two account languages, mapped by Gson to the JSON strings shown.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName

enum class Language {
    @SerializedName("ru") RU,
    @SerializedName("en") EN
}
