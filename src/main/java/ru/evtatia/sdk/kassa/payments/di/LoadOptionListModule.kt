/*
 * Wires the repository that loads the shop's payment options. It is built from the host provider,
 * the checkout HTTP client and the payment parameters, in that order. The factory pulls each of
 * these from its provider on every get(), so each get() yields a new repository. The host provider
 * it receives reads the config on each host() call, so hosts come from whatever config is current
 * at that moment.
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.LoadOptionListRepository
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** The shop's payment options from the payment server. */
@Module
class LoadOptionListModule {

    @Provides
    fun loadOptionListRepository(hostProvider: HostProvider, httpClient: CheckoutHttpClient, paymentParameters: PaymentParameters) =
        LoadOptionListRepository(hostProvider, httpClient, paymentParameters)
}

/** The component hands in more than the repository reads (context, test parameters, tokens, reporter, config). */
class LoadOptionListRepositoryFactory(
    val module: LoadOptionListModule,
    val contextProvider: Provider<Context>,
    val hostProvider: Provider<HostProvider>,
    val httpClientProvider: Provider<CheckoutHttpClient>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val testParametersProvider: Provider<TestParameters>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val eventReporterProvider: Provider<EventReporter>,
    val configRepositoryProvider: Provider<ConfigRepository>,
) : Factory<LoadOptionListRepository> {
    /**
     * The providers are asked in argument order before the module method runs, so a failure while
     * building the HTTP client or the host provider surfaces here rather than inside the
     * repository.
     */
    override fun get(): LoadOptionListRepository = Preconditions.checkNotNullFromProvides(
        module.loadOptionListRepository(hostProvider.get(), httpClientProvider.get(), paymentParametersProvider.get())
    )
}
