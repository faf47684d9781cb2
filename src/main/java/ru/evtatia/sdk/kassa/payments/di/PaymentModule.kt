/*
 * Provides the two repositories that add to the shop's options on the list screen.
 * PaymentInfoRepository calls the payment server through the host provider and HTTP client and is
 * handed the token storage. GooglePayRepository needs only the context. Both factories rebuild
 * their object on each get() from freshly requested dependencies.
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
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.googlePay.GooglePayRepository
import ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.PaymentInfoRepository
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** What the list adds to the shop's options: the user's saved cards and Google Pay. */
@Module
class PaymentModule {

    /**
     * The repository is handed TokensStorage itself, whose user auth token logout sets to null,
     * rather than the current user.
     */
    @Provides
    fun paymentInfoRepository(hostProvider: HostProvider, httpClient: CheckoutHttpClient, tokensStorage: TokensStorage) =
        PaymentInfoRepository(hostProvider, httpClient, tokensStorage)

    /**
     * With the context as its only input, this repository can be built before any payment
     * parameters or config are loaded.
     */
    @Provides
    fun googlePayRepository(context: Context) = GooglePayRepository(context)
}

class PaymentInfoRepositoryFactory(
    val module: PaymentModule,
    val hostProvider: Provider<HostProvider>,
    val httpClientProvider: Provider<CheckoutHttpClient>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val testParametersProvider: Provider<TestParameters>,
) : Factory<PaymentInfoRepository> {
    override fun get(): PaymentInfoRepository = Preconditions.checkNotNullFromProvides(
        module.paymentInfoRepository(hostProvider.get(), httpClientProvider.get(), tokensStorageProvider.get())
    )
}

/** Google Pay's readiness is the device's alone; the other inputs the component hands in go unread. */
class GooglePayRepositoryFactory(
    val module: PaymentModule,
    val contextProvider: Provider<Context>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val testParametersProvider: Provider<TestParameters>,
    val paymentCoreProvider: Provider<PaymentCore>,
    val eventReporterProvider: Provider<EventReporter>,
    val configRepositoryProvider: Provider<ConfigRepository>,
) : Factory<GooglePayRepository> {
    override fun get(): GooglePayRepository = Preconditions.checkNotNullFromProvides(module.googlePayRepository(contextProvider.get()))
}
