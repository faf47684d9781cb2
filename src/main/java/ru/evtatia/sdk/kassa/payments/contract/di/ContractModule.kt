/*
 * Dagger wiring for the contract screen. The module's @Provides methods build the logout
 * repository and use case, the contract repository and view model, and the tokenize repository.
 * Each factory below holds the module plus providers; on get(), it resolves the providers it needs
 * and calls the matching method, and checkNotNullFromProvides throws if that method returned null.
 * LogoutUseCaseFactory takes a Provider<LogoutRepository>, which LogoutRepositoryFactory can fill,
 * so the logout pieces chain through providers rather than through direct construction.
 */
package ru.evtatia.sdk.kassa.payments.contract.di

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.auth.account.AccountRepository
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository
import ru.evtatia.sdk.kassa.payments.contract.ContractRepository
import ru.evtatia.sdk.kassa.payments.contract.ContractViewModel
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.http.PaymentApi
import ru.evtatia.sdk.kassa.payments.logout.LogoutRepository
import ru.evtatia.sdk.kassa.payments.logout.LogoutUseCase
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsAggregator
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter
import ru.evtatia.sdk.kassa.payments.model.ModelRepository
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuthRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.PaymentFlow
import ru.evtatia.sdk.kassa.payments.payment.tokenize.TokenizeRepository
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListCore
import ru.evtatia.sdk.kassa.payments.secure.Decrypter
import ru.evtatia.sdk.kassa.payments.secure.Encrypter
import ru.evtatia.sdk.kassa.payments.secure.KeyStoreProvider
import ru.evtatia.sdk.kassa.payments.secure.SecureStore
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler

/** The contract screen: its repository and "CONTRACT" view model, and the sign-out. */
@Module
class ContractModule {

    /**
     * Arguments go to LogoutRepository in constructor order: current user, tokens storage, payment
     * auth token repository, secure store.
     */
    @Provides
    fun logoutRepository(
        currentUserRepository: CurrentUserRepository,
        tokensStorage: TokensStorage,
        paymentAuthTokenRepository: PaymentAuthTokenRepository,
        secureStore: SecureStore
    ) = LogoutRepository(currentUserRepository, tokensStorage, paymentAuthTokenRepository, secureStore)

    /**
     * Wraps whichever LogoutRepository is handed in; each call builds a new use case.
     */
    @Provides
    fun logoutUseCase(logoutRepository: LogoutRepository) = LogoutUseCase(logoutRepository)

    /**
     * ContractRepository and ContractViewModel have no constructor parameters, so these two
     * methods take no arguments.
     */
    @Provides
    fun contractRepository() = ContractRepository()

    @Provides
    fun contractViewModel() = ContractViewModel()

    /**
     * TokenizeRepositoryFactory, in the same package, builds its instances through this method.
     */
    @Provides
    fun tokenizeRepository(hostProvider: HostProvider, httpClient: CheckoutHttpClient, paymentParameters: PaymentParameters, paymentApi: PaymentApi) =
        TokenizeRepository(hostProvider, httpClient, paymentParameters, paymentApi)
}

/**
 * Holds the module and its providers; none of them is resolved until get() is called.
 */
class LogoutRepositoryFactory(
    val module: ContractModule,
    val contextProvider: Provider<Context>,
    val currentUserRepositoryProvider: Provider<CurrentUserRepository>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentAuthTokenRepositoryProvider: Provider<PaymentAuthTokenRepository>,
    val tmxProfilerProvider: Provider<TmxProfiler>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val secureStoreProvider: Provider<SecureStore>,
    val encrypterProvider: Provider<Encrypter>,
    val keyStoreProvider: Provider<KeyStoreProvider>,
    val decrypterProvider: Provider<Decrypter>,
    val paymentCoreProvider: Provider<PaymentCore>
) : Factory<LogoutRepository> {
    /**
     * Resolves four providers in logoutRepository's parameter order and builds a fresh
     * LogoutRepository on every get().
     */
    override fun get(): LogoutRepository = Preconditions.checkNotNullFromProvides(
        module.logoutRepository(
            currentUserRepositoryProvider.get(), tokensStorageProvider.get(), paymentAuthTokenRepositoryProvider.get(),
            secureStoreProvider.get()
        )
    )
}

class LogoutUseCaseFactory(val module: ContractModule, val logoutRepositoryProvider: Provider<LogoutRepository>) : Factory<LogoutUseCase> {
    /**
     * Each get() asks logoutRepositoryProvider again, so every new use case may wrap a different
     * repository.
     */
    override fun get(): LogoutUseCase = Preconditions.checkNotNullFromProvides(module.logoutUseCase(logoutRepositoryProvider.get()))
}

class ContractRepositoryFactory(
    val module: ContractModule,
    val paymentCoreProvider: Provider<PaymentCore>,
    val paymentAuthRepositoryProvider: Provider<PaymentAuthRepository>,
    val accountRepositoryProvider: Provider<AccountRepository>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentFlowProvider: Provider<PaymentFlow>
) : Factory<ContractRepository> {
    /**
     * Calls contractRepository() and returns the new instance.
     */
    override fun get(): ContractRepository = Preconditions.checkNotNullFromProvides(module.contractRepository())
}

/**
 * Typed as Factory<ViewModel>, so callers receive the base ViewModel and must cast it to reach
 * ContractViewModel.
 */
class ContractViewModelFactory(
    val module: ContractModule,
    val contextProvider: Provider<Context>,
    val contractRepositoryProvider: Provider<ContractRepository>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val testParametersProvider: Provider<TestParameters>,
    val logoutUseCaseProvider: Provider<LogoutUseCase>,
    val actionReporterProvider: Provider<ActionReporter>,
    val metricsAggregatorProvider: Provider<MetricsAggregator>,
    val metricsCounterProvider: Provider<MetricsCounter>,
    val modelRepositoryProvider: Provider<ModelRepository>,
    val paymentCoreProvider: Provider<PaymentCore>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentAuthTokenRepositoryProvider: Provider<PaymentAuthTokenRepository>,
    val optionListCoreProvider: Provider<OptionListCore>,
    val configRepositoryProvider: Provider<ConfigRepository>
) : Factory<ViewModel> {
    /**
     * Each get() creates a new ContractViewModel.
     */
    override fun get(): ViewModel = Preconditions.checkNotNullFromProvides(module.contractViewModel())
}
