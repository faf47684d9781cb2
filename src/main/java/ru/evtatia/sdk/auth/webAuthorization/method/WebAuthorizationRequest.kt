package ru.evtatia.sdk.auth.webAuthorization.method

import com.google.gson.annotations.SerializedName

/**
 * Request parameters of webAuthorization
 *
 * @param targetUrl The page of the site the user is to be signed in to
 */
data class WebAuthorizationRequest(
    @SerializedName("targetUrl") val targetUrl: String
)
