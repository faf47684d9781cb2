package ru.evtatia.sdk.kassa.payments.http

import ru.evtatia.sdk.kassa.payments.config.ConfigRepository

/** The hosts of the current config: the payment API's base URL (ending in /) and the auth host. */
class HostProvider(private val configRepository: ConfigRepository) {

    /**
     * Read from the config on every call, so a new config applies to the next request.
     */
    fun host(): String = configRepository.getConfig().paymentApiHost

    /** The auth server's host, or null for the auth SDK's own. */
    fun authHost(): String? = configRepository.getConfig().authHost
}
