package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.config.Config
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository

/** Refreshes the payment server's config before the list loads. */
class OptionListConfigUseCase(private val configRepository: ConfigRepository) {

    /**
     * Suspends until the server answers; a failure reaches the caller.
     */
    suspend fun loadConfig(): Config = configRepository.loadConfig()
}
