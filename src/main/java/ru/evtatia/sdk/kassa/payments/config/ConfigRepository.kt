package ru.evtatia.sdk.kassa.payments.config

import android.content.Context
import ru.evtatia.sdk.kassa.payments.R
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient

/** The payment server's settings for the SDK: where its API and the auth server are. */
data class Config(val paymentApiHost: String, val authHost: String?)

/**
 * Keeps the SDK's [Config]. Until [loadConfig] succeeds it is the payment server the test
 * parameters or the resources give, with the auth SDK's own auth host; [loadConfig] asks that
 * server ("config") for the current one.
 */
class ConfigRepository(
    context: Context,
    private val httpClient: CheckoutHttpClient,
    testParameters: TestParameters,
) {
    private val host = testParameters.hostParameters?.host ?: context.getString(R.string.kassa_api_base_url)

    /**
     * Read from any thread while loadConfig may replace it.
     */
    @Volatile
    private var config = Config(host, null)

    fun getConfig(): Config = config

    /** Loads the config from the server; on a failed call (reported) keeps the current one. */
    suspend fun loadConfig(): Config {
        // the client has reported a failed call already
        val reply = try { httpClient.call(host + "config") } catch (e: Exception) { return config }
        // A reply without paymentApiHost throws here, outside the try, and leaves the old config
        // in place. A missing or JSON-null authHost becomes null.
        config = Config(reply.get("paymentApiHost").asString, reply.get("authHost")?.takeUnless { it.isJsonNull }?.asString)
        return config
    }
}
