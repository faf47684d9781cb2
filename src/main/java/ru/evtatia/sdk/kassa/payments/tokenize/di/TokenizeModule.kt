/*
 * Provides the tokenize use case and its view model, and supplies the Dagger factories that call
 * the module's methods. The view model is a store named TOKENIZE whose reducer is a
 * TokenizeBusinessLogic built from the store's bindings. ViewModelLambda is the holder that the
 * logic's show body gets.
 */
package ru.evtatia.sdk.kassa.payments.tokenize.di

import android.content.Context
import androidx.lifecycle.ViewModel
import app.mvi.StoreFactory
import app.mvi.ViewBindings
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsAggregator
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter
import ru.evtatia.sdk.kassa.payments.metrics.UserAuthMetrics
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuthRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.tokenize.TokenizeRepository
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeAction
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeBusinessLogic
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeState
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeUseCase

/** The tokenize: its use case and the "TOKENIZE" view model. */
@Module
class TokenizeModule {

    @Provides
    fun tokenizeUseCase(paymentCore: PaymentCore, repository: TokenizeRepository, tokenRepository: PaymentAuthTokenRepository) =
        TokenizeUseCase(paymentCore, repository, tokenRepository)

    @Provides
    fun tokenizeViewModel(useCase: TokenizeUseCase): ViewModel {
        // A local function, so it captures the one use case this call received; every logic it
        // builds shares that use case.
        fun logic(bindings: ViewBindings<TokenizeState, TokenizeAction, Nothing>) = TokenizeBusinessLogic(bindings, useCase)
        // The first lambda builds a logic and starts it in the Start state through initial();
        // ::logic gives StoreFactory the way to build the reducer from bindings.
        return StoreFactory.create("TOKENIZE", { logic(it).initial() }, ::logic)
    }
}

/** What [ViewModelSuspendLambda] reads. */
internal class ViewModelLambda(val logic: TokenizeBusinessLogic)

class TokenizeUseCaseFactory(
    val module: TokenizeModule,
    val paymentCoreProvider: Provider<PaymentCore>,
    val repositoryProvider: Provider<TokenizeRepository>,
    val paymentAuthRepositoryProvider: Provider<PaymentAuthRepository>,
    val tokenRepositoryProvider: Provider<PaymentAuthTokenRepository>
) : Factory<TokenizeUseCase> {
    /**
     * checkNotNullFromProvides throws if the module returns null; each get() builds a new use case
     * from the providers' current values.
     */
    override fun get(): TokenizeUseCase = Preconditions.checkNotNullFromProvides(
        module.tokenizeUseCase(paymentCoreProvider.get(), repositoryProvider.get(), tokenRepositoryProvider.get())
    )
}

class TokenizeViewModelFactory(
    val module: TokenizeModule,
    val contextProvider: Provider<Context>,
    val testParametersProvider: Provider<TestParameters>,
    val useCaseProvider: Provider<TokenizeUseCase>,
    val actionReporterProvider: Provider<ActionReporter>,
    val metricsAggregatorProvider: Provider<MetricsAggregator>,
    val userAuthMetricsProvider: Provider<UserAuthMetrics>,
    val metricsCounterProvider: Provider<MetricsCounter>
) : Factory<ViewModel> {
    /**
     * Each get() asks the use case provider for a value and has the module make a new view model
     * from it.
     */
    override fun get(): ViewModel = Preconditions.checkNotNullFromProvides(module.tokenizeViewModel(useCaseProvider.get()))
}
