/*
 * Supplies the wallet sign-in objects, each from a plain constructor call: an auth repository over
 * token storage, a metrics counter that combines the current user with that auth repository, a
 * timer, sign-in metrics over the payment auth token repository, the wrapper of the transfer data
 * repository and the screen's view model. The Factory classes connect these to the graph: each
 * get() reads its Providers at that moment and passes the values to the module method. A null
 * result from the module raises an error through checkNotNullFromProvides.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.auth.transferData.TransferDataRepository
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsTimer
import ru.evtatia.sdk.kassa.payments.metrics.UserAuthMetrics
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuthRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListUseCase
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler
import ru.evtatia.sdk.kassa.payments.userAuth.MoneyAuthRepository
import ru.evtatia.sdk.kassa.payments.userAuth.MoneyAuthViewModel

/** The wallet sign-in: its repositories, metrics and the "MoneyAuth" view model. */
@Module
class UserAuthModule {

    @Provides
    fun paymentAuthRepository(tokensStorage: TokensStorage) = PaymentAuthRepository(tokensStorage)

    /**
     * The PaymentAuthRepository argument is the type that paymentAuthRepository above builds over
     * TokensStorage.
     */
    @Provides
    fun metricsCounter(currentUserRepository: CurrentUserRepository, paymentAuthRepository: PaymentAuthRepository) =
        MetricsCounter(currentUserRepository, paymentAuthRepository)

    /**
     * Takes no inputs, and no scope is declared on the method, so each call returns a new
     * MetricsTimer.
     */
    @Provides
    fun metricsTimer() = MetricsTimer()

    @Provides
    fun userAuthMetrics(paymentAuthTokenRepository: PaymentAuthTokenRepository) = UserAuthMetrics(paymentAuthTokenRepository)

    @Provides
    fun moneyAuthRepository(transferDataRepository: TransferDataRepository) = MoneyAuthRepository(transferDataRepository)

    /**
     * Built from no arguments, so the view model starts with nothing injected; each call returns a
     * new instance.
     */
    @Provides
    fun moneyAuthViewModel() = MoneyAuthViewModel()
}

/** The test parameters are not read. */
class PaymentAuthRepositoryFactory(
    val module: UserAuthModule,
    val testParametersProvider: Provider<TestParameters>,
    val tokensStorageProvider: Provider<TokensStorage>
) : Factory<PaymentAuthRepository> {
    /**
     * Every get() asks the token storage provider again and wraps the result in a new repository.
     */
    override fun get(): PaymentAuthRepository =
        Preconditions.checkNotNullFromProvides(module.paymentAuthRepository(tokensStorageProvider.get()))
}

class MetricsCounterFactory(
    val module: UserAuthModule,
    val currentUserRepositoryProvider: Provider<CurrentUserRepository>,
    val paymentAuthRepositoryProvider: Provider<PaymentAuthRepository>
) : Factory<MetricsCounter> {
    /**
     * Both dependencies are fetched anew on each get(), so two counters can hold different
     * repository instances when the providers are unscoped.
     */
    override fun get(): MetricsCounter = Preconditions.checkNotNullFromProvides(
        module.metricsCounter(currentUserRepositoryProvider.get(), paymentAuthRepositoryProvider.get())
    )
}

class MetricsTimerFactory(val module: UserAuthModule) : Factory<MetricsTimer> {
    override fun get(): MetricsTimer = Preconditions.checkNotNullFromProvides(module.metricsTimer())
}

class UserAuthMetricsFactory(
    val module: UserAuthModule,
    val paymentAuthTokenRepositoryProvider: Provider<PaymentAuthTokenRepository>
) : Factory<UserAuthMetrics> {
    override fun get(): UserAuthMetrics =
        Preconditions.checkNotNullFromProvides(module.userAuthMetrics(paymentAuthTokenRepositoryProvider.get()))
}

class MoneyAuthRepositoryFactory(
    val module: UserAuthModule,
    val transferDataRepositoryProvider: Provider<TransferDataRepository>
) : Factory<MoneyAuthRepository> {
    /**
     * A new MoneyAuthRepository is made on each get(), around whatever transfer data repository
     * the provider yields at that moment.
     */
    override fun get(): MoneyAuthRepository =
        Preconditions.checkNotNullFromProvides(module.moneyAuthRepository(transferDataRepositoryProvider.get()))
}

class MoneyAuthViewModelFactory(
    val module: UserAuthModule,
    val actionReporterProvider: Provider<ActionReporter>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val tmxProfilerProvider: Provider<TmxProfiler>,
    val currentUserRepositoryProvider: Provider<CurrentUserRepository>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentOptionsListUseCaseProvider: Provider<PaymentOptionsListUseCase>,
    val moneyAuthRepositoryProvider: Provider<MoneyAuthRepository>,
    val paymentCoreProvider: Provider<PaymentCore>
) : Factory<ViewModel> {
    override fun get(): ViewModel = Preconditions.checkNotNullFromProvides(module.moneyAuthViewModel())
}
