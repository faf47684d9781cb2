package ru.evtatia.sdk.signInApi

/**
 * Configuration for SignInSdk.
 *
 * @property host          Host for api.
 * @property token         Access token.
 * @property isDebug       Flag enabled logging in sdk.
 * @property userAgent     User agent. Optional.
 * @property applicationUserAgent     Application user agent. Optional.
 * @property acceptLanguage Locale languageTag. Optional.
 */
data class SignInSdkConfig(
    val host: String,
    val token: String,
    val isDebug: Boolean,
    val userAgent: String? = null,
    val applicationUserAgent: String? = null,
    val acceptLanguage: String? = null
)
