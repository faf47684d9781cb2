/*
 * Wires the payment auth for Dagger. The module builds the token repository, the server API, the
 * starter and processor over that API, the amount loader, the code verifier, and the view model
 * whose store runs PaymentAuthBusinessLogic. The factory classes below call the module's methods
 * with values taken from their providers, and each get() builds fresh objects. A code request
 * flows from AmountLoader through PaymentAuthStarter to PaymentAuthApi.start; a code check flows
 * from CodeVerifier through PaymentAuthProcessor to PaymentAuthApi.verify.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth.di

import androidx.lifecycle.ViewModel
import app.mvi.Source.SuspendSource.FunctionSource
import app.mvi.Store2.StateHolder
import app.mvi.StoreFactory
import app.mvi.ViewBindings
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.http.PaymentApi
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.paymentAuth.AmountLoader
import ru.evtatia.sdk.kassa.payments.paymentAuth.CodeVerifier
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthAction
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthApi
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthBusinessLogic
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthEffect
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthProcessor
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthStarter
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthState
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler

/** The payment auth: its server calls, the kept token and the "PAYMENT_AUTH" view model. */
@Module
class PaymentAuthModule {

    @Provides
    fun paymentAuthTokenRepository(tokensStorage: TokensStorage) = PaymentAuthTokenRepository(tokensStorage)

    /**
     * Each call gives a new PaymentAuthApi with its own processId, so a verify answers only a
     * start made on the same instance.
     */
    @Provides
    fun paymentAuthApi(httpClient: CheckoutHttpClient, hostProvider: HostProvider, tokensStorage: TokensStorage, paymentApi: PaymentApi) =
        PaymentAuthApi(httpClient, hostProvider, tokensStorage, paymentApi)

    @Provides
    fun paymentAuthStarter(api: PaymentAuthApi) = PaymentAuthStarter(api)

    @Provides
    fun amountLoader(starter: PaymentAuthStarter) = AmountLoader(starter)

    @Provides
    fun paymentAuthProcessor(api: PaymentAuthApi) = PaymentAuthProcessor(api)

    /**
     * The verifier writes a confirmed code's token through the repository into TokensStorage.
     */
    @Provides
    fun codeVerifier(processor: PaymentAuthProcessor, tokenRepository: PaymentAuthTokenRepository, eventReporter: EventReporter) =
        CodeVerifier(processor, tokenRepository, eventReporter)

    /** Starts in Idle: the view sends Start with the amount. */
    @Provides
    fun paymentAuthViewModel(amountLoader: AmountLoader, codeVerifier: CodeVerifier, actionReporter: ActionReporter): ViewModel {
        // Builds a business logic for the given bindings; its request callback reports each
        // request's name, e.g. paymentAuthLoading, to the action reporter.
        fun logic(bindings: ViewBindings<PaymentAuthState, PaymentAuthAction, PaymentAuthEffect>) =
            PaymentAuthBusinessLogic(bindings, amountLoader, codeVerifier) { actionReporter.report(it.name) }
        // The store is keyed PAYMENT_AUTH. Its first store starts in Idle with one source running
        // PaymentAuthViewModelContinuation on a logic built from the same bindings, and ::logic is
        // handed to StoreFactory as well.
        return StoreFactory.create("PAYMENT_AUTH", { bindings ->
            StateHolder<PaymentAuthState, PaymentAuthAction>(PaymentAuthState.Idle).also { h ->
                h.sources += FunctionSource { PaymentAuthViewModelContinuation(PaymentAuthModuleContext(logic(bindings)), h) }
            }.build()
        }, ::logic)
    }
}

/** What [PaymentAuthViewModelContinuation] reads. */
internal class PaymentAuthModuleContext(val businessLogic: PaymentAuthBusinessLogic)

/**
 * Each get() reads the storage provider anew and hands the repository to checkNotNullFromProvides,
 * which throws if the module returned null.
 */
class PaymentAuthTokenRepositoryFactory(
    val module: PaymentAuthModule,
    val testParametersProvider: Provider<TestParameters>,
    val tokensStorageProvider: Provider<TokensStorage>
) : Factory<PaymentAuthTokenRepository> {
    override fun get(): PaymentAuthTokenRepository =
        Preconditions.checkNotNullFromProvides(module.paymentAuthTokenRepository(tokensStorageProvider.get()))
}

/**
 * get() passes the client, host, storage and API providers' values in the order paymentAuthApi
 * takes them.
 */
class PaymentAuthApiFactory(
    val module: PaymentAuthModule,
    val httpClientProvider: Provider<CheckoutHttpClient>,
    val hostProvider: Provider<HostProvider>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val paymentApiProvider: Provider<PaymentApi>,
    val tmxProfilerProvider: Provider<TmxProfiler>
) : Factory<PaymentAuthApi> {
    override fun get(): PaymentAuthApi = Preconditions.checkNotNullFromProvides(
        module.paymentAuthApi(httpClientProvider.get(), hostProvider.get(), tokensStorageProvider.get(), paymentApiProvider.get())
    )
}

/**
 * A starter and a processor share an open process only if apiProvider gives both the same
 * PaymentAuthApi.
 */
class PaymentAuthStarterFactory(
    val module: PaymentAuthModule,
    val testParametersProvider: Provider<TestParameters>,
    val apiProvider: Provider<PaymentAuthApi>
) : Factory<PaymentAuthStarter> {
    override fun get(): PaymentAuthStarter =
        Preconditions.checkNotNullFromProvides(module.paymentAuthStarter(apiProvider.get()))
}

/**
 * Each AmountLoader wraps the starter the provider gives at that call.
 */
class AmountLoaderFactory(val module: PaymentAuthModule, val starterProvider: Provider<PaymentAuthStarter>) : Factory<AmountLoader> {
    override fun get(): AmountLoader = Preconditions.checkNotNullFromProvides(module.amountLoader(starterProvider.get()))
}

class PaymentAuthProcessorFactory(
    val module: PaymentAuthModule,
    val testParametersProvider: Provider<TestParameters>,
    val apiProvider: Provider<PaymentAuthApi>
) : Factory<PaymentAuthProcessor> {
    /**
     * Verifies against whichever PaymentAuthApi apiProvider returns at this get().
     */
    override fun get(): PaymentAuthProcessor =
        Preconditions.checkNotNullFromProvides(module.paymentAuthProcessor(apiProvider.get()))
}

/**
 * get() passes the processor, token repository and event reporter, the three values codeVerifier
 * takes.
 */
class CodeVerifierFactory(
    val module: PaymentAuthModule,
    val processorProvider: Provider<PaymentAuthProcessor>,
    val currentUserRepositoryProvider: Provider<CurrentUserRepository>,
    val tokenRepositoryProvider: Provider<PaymentAuthTokenRepository>,
    val eventReporterProvider: Provider<EventReporter>
) : Factory<CodeVerifier> {
    override fun get(): CodeVerifier = Preconditions.checkNotNullFromProvides(
        module.codeVerifier(processorProvider.get(), tokenRepositoryProvider.get(), eventReporterProvider.get())
    )
}

class PaymentAuthViewModelFactory(
    val module: PaymentAuthModule,
    val amountLoaderProvider: Provider<AmountLoader>,
    val codeVerifierProvider: Provider<CodeVerifier>,
    val actionReporterProvider: Provider<ActionReporter>
) : Factory<ViewModel> {
    /**
     * Each get() makes a new view model through the module, with fresh loader and verifier values
     * from the providers.
     */
    override fun get(): ViewModel = Preconditions.checkNotNullFromProvides(
        module.paymentAuthViewModel(amountLoaderProvider.get(), codeVerifierProvider.get(), actionReporterProvider.get())
    )
}
