package ru.evtatia.sdk.kassa.payments.checkoutParameters

/**
 * The SDK's test settings: [showLogs] logs the HTTP calls and the reported errors, and
 * [hostParameters] points the SDK at another payment server (a test stand or a local stand-in)
 * instead of the one set in the resources.
 */
data class TestParameters(
    val showLogs: Boolean = false,
    val hostParameters: HostParameters? = null,
)

/** The payment server's base URL (ending in /) and, if not the auth SDK's default, the auth host. */
data class HostParameters(val host: String, val authHost: String? = null)
