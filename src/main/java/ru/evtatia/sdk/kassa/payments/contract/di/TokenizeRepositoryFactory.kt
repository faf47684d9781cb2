/*
 * Dagger factory for TokenizeRepository. It sits beside ContractModule and builds each instance
 * through that module's tokenizeRepository method.
 */
package ru.evtatia.sdk.kassa.payments.contract.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.http.PaymentApi
import ru.evtatia.sdk.kassa.payments.payment.tokenize.TokenizeRepository
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListConfigUseCase
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler

/**
 * Holds the module and the providers it is created with; nothing is resolved until get() is
 * called.
 */
class TokenizeRepositoryFactory(
    val module: ContractModule,
    val hostProvider: Provider<HostProvider>,
    val testParametersProvider: Provider<TestParameters>,
    val httpClientProvider: Provider<CheckoutHttpClient>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val paymentApiProvider: Provider<PaymentApi>,
    val tmxProfilerProvider: Provider<TmxProfiler>,
    val configUseCaseProvider: Provider<OptionListConfigUseCase>
) : Factory<TokenizeRepository> {
    /**
     * Resolves the host provider, HTTP client, payment parameters and payment API in the order
     * tokenizeRepository declares them. It builds a fresh TokenizeRepository on every call and
     * throws through checkNotNullFromProvides if the module returned null.
     */
    override fun get(): TokenizeRepository = Preconditions.checkNotNullFromProvides(
        module.tokenizeRepository(hostProvider.get(), httpClientProvider.get(), paymentParametersProvider.get(), paymentApiProvider.get())
    )
}
