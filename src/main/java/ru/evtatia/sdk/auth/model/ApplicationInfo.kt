package ru.evtatia.sdk.auth.model

import com.google.gson.annotations.SerializedName

/**
 * The application that asks for the user's authorization, and the [scopes] it asks for.
 */
data class ApplicationInfo(
    @SerializedName("title") val title: String,
    @SerializedName("scopes") val scopes: List<Scope>
)
