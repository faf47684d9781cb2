package ru.evtatia.sdk.auth.webAuthorization.method

import com.google.gson.annotations.SerializedName

/**
 * Response of webAuthorization
 *
 * @param landingUrl The URL to open in a browser: it signs the user in and leads to the target page
 */
data class WebAuthorizationResponse(
    @SerializedName("landingUrl") val landingUrl: String
)
