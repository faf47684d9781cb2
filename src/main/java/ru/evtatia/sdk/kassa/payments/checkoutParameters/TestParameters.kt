package ru.evtatia.sdk.kassa.payments.checkoutParameters

/**
 * The SDK's test settings: [hostParameters] points the SDK at another payment server (a test stand
 * or a local stand-in) instead of the one set in the resources.
 */
data class TestParameters(
    val hostParameters: HostParameters? = null,
)

/** The payment server's base URL (ending in /). */
data class HostParameters(val host: String)
