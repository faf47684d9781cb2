/*
 * Builds the payment checkout's dependency graph on Dagger's runtime classes and hands out view
 * model factories from it. The constructor keeps a few inputs in final fields, then calls
 * initialize, which turns each module and input into a Provider stored in a public field.
 * Factories take the Provider objects that exist when they are built, so initialize must assign
 * each provider before any later factory that uses it. Providers wrapped in DoubleCheck keep one
 * instance per component, and those instances are shared by every consumer. createViewModelFactory
 * maps six string keys to the view model providers and wraps the map in a keyed factory.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKeyedFactory;
import androidx.lifecycle.ViewModelProvider;

import com.yandex.metrica.IReporter;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import ru.evtatia.sdk.auth.account.AccountRepository;
import ru.evtatia.sdk.auth.transferData.TransferDataRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters;

/**
 * Every provider below belongs to one instance of this component, so two components never share
 * DoubleCheck-cached objects such as the config repository or token storage.
 */
public final class PaymentComponent implements CheckoutComponent {

    public final Context context;
    /**
     * Holds the PaymentOptionsModule passed to the constructor, despite the field name; initialize
     * gets the same module as a separate argument and does not read this field.
     */
    public final PaymentOptionsModule initDependencies;
    /**
     * Holds the HttpModule passed to the constructor, despite the field name.
     */
    public final HttpModule resourceProvider;
    /**
     * The ViewModelFactoryModule is only stored here; initialize never receives it, and no binding
     * below depends on it.
     */
    public final ViewModelFactoryModule viewModelOwner;
    public final PaymentParameters paymentParameters;
    public final TestParameters testParameters;
    /**
     * uiParameters is only kept in this field; initialize has no parameter for it, so no provider
     * in the graph can receive it.
     */
    public final UiParameters uiParameters;
    /**
     * The provider fields are public and non-final, and they stay null until initialize assigns
     * them, which the constructor does before returning.
     */
    public Provider<Context> contextProvider;
    public Provider<PaymentParameters> paymentParametersProvider;
    public Provider<TestParameters> testParametersProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Not wrapped in DoubleCheck, so this provider caches nothing and each get() goes back to
     * CheckoutHttpClientFactory.
     */
    public Provider<ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient> extensionsProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.errorFormatter.ErrorFormatter> errorFormatterProvider;
    public Provider<IReporter> reporterProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter> metricsReporterProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.EventReporter> metricsProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.config.ConfigRepository> configProvider;
    /**
     * May hold a provider whose get() returns null; see where initialize assigns it.
     */
    public Provider<String> paymentMethodIdProvider;
    /**
     * Declared here but assigned late in initialize, just before the two factories that consume
     * it.
     */
    public Provider<ru.evtatia.sdk.kassa.payments.http.PaymentApi> paymentApiProvider;
    public Provider<SharedPreferences> sharedPreferencesProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.secure.SecureStore> secureStoreProvider;
    /**
     * The field type, KeyStoreProvider, is what matters here, not the field name; the same holds
     * for secureCheckProvider (Encrypter), secureSessionProvider (Decrypter) and secureKeyProvider
     * (TokensStorage).
     */
    public Provider<ru.evtatia.sdk.kassa.payments.secure.KeyStoreProvider> secureProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.secure.Encrypter> secureCheckProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.secure.Decrypter> secureSessionProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.secure.TokensStorage> secureKeyProvider;
    /**
     * Typed as HostProvider despite the name, and left unscoped.
     */
    public Provider<ru.evtatia.sdk.kassa.payments.http.HostProvider> httpClientProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.StatsReporter> reporterMetricsProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.loadOptionList.LoadOptionListRepository> loadOptionListProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.PaymentStateRepository> paymentDepsProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.PaymentProcessor> paymentProcessorProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.PaymentInfoRepository> loadPaymentInfoProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository> paymentProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.PaymentCore> paymentCoreProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.googlePay.GooglePayRepository> googlePayProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.PaymentFlow> paymentFlowProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListCore> optionListCoreProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListUseCase> optionListProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.ActionReporter> metricsEventProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.PaymentAuthRepository> paymentAuthProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter> metricsCounterProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.MetricsTimer> metricsTimerProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository> paymentAuthCoreProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler> tmxProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.logout.LogoutRepository> contractProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.logout.LogoutUseCase> logoutProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.model.ModelRepository> modelProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardGateway> unbindCardProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentOptionList.unbind.OptionUnbindUseCase> unbindProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListConfigUseCase> optionListUnbindProvider;
    /**
     * The view model providers are typed as plain ViewModel so they can share one map in
     * createViewModelFactory; none of them is wrapped in DoubleCheck.
     */
    public Provider<ViewModel> paymentOptionListViewModel;
    public Provider<TransferDataRepository> transferDataRepositoryProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.userAuth.MoneyAuthRepository> userAuthProvider;
    public Provider<ViewModel> moneyAuthViewModel;
    public Provider<AccountRepository> accountRepositoryProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.contract.ContractRepository> contractRepositoryProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.MetricsAggregator> metricsFactoryProvider;
    public Provider<ViewModel> contractViewModel;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthApi> paymentAuthFormProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthStarter> paymentAuthTokenProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.AmountLoader> paymentAuthStateProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthProcessor> paymentAuthUiProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.CodeVerifier> paymentAuthComponentProvider;
    public Provider<ViewModel> paymentAuthViewModel;
    public Provider<ru.evtatia.sdk.kassa.payments.unbind.UnbindUseCase> unbindUseCaseProvider;
    public Provider<ViewModel> unbindViewModel;
    public Provider<ru.evtatia.sdk.kassa.payments.payment.tokenize.TokenizeRepository> contractUseCaseProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.tokenize.TokenizeUseCase> tokenizeProvider;
    public Provider<ru.evtatia.sdk.kassa.payments.metrics.UserAuthMetrics> userAuthCoreProvider;
    public Provider<ViewModel> tokenizeViewModelProvider;
    /**
     * Assigned near the end of initialize; no other binding there takes it as input.
     */
    public Provider<ru.evtatia.sdk.kassa.payments.navigation.Router> navigationProvider;

    // Builds the whole provider graph; scoped bindings are wrapped in DoubleCheck.
    public final void initialize(SharedPreferencesModule sharedPreferencesModule, SecureModule secureModule, TokensStorageModule tokensStorageModule, CurrentUserModule currentUserModule, ReporterModule reporterModule, MetricsModule metricsModule, OkHttpModule okHttpModule, HttpModule httpModule, PaymentModule paymentModule, PaymentOptionsModule paymentOptionsModule, LoadOptionListModule loadOptionListModule, CoreModule coreModule, ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthModule userAuthModule, ru.evtatia.sdk.kassa.payments.contract.di.ContractModule contractModule, ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule paymentAuthModule, ru.evtatia.sdk.kassa.payments.config.ConfigModule configModule, ru.evtatia.sdk.kassa.payments.unbind.di.UnbindModule unbindModule, ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeModule tokenizeModule, Context context, PaymentParameters paymentParameters, TestParameters testParameters, String paymentMethodId) {
        // InstanceFactory.create wraps an existing instance. It rejects null, so context,
        // paymentParameters and testParameters must be non-null here.
        this.contextProvider = InstanceFactory.create(context);
        // DoubleCheck.provider returns a Provider that calls the wrapped factory on the first
        // get(), then returns that same object on every later call, using locking so concurrent
        // callers share one instance.
        this.errorFormatterProvider = DoubleCheck.provider(new ErrorFormatterFactory(coreModule, this.contextProvider));
        this.paymentParametersProvider = InstanceFactory.create(paymentParameters);
        this.testParametersProvider = InstanceFactory.create(testParameters);
        // Left unscoped, so nothing here caches the client; what each get() returns depends on
        // OkHttpModule.
        this.okHttpClientProvider = new OkHttpClientFactory(okHttpModule, this.contextProvider, this.testParametersProvider);
        // The reporter is scoped, so the error, event, action and stats reporters built later all
        // receive this one cached IReporter.
        this.reporterProvider = DoubleCheck.provider(new ReporterFactory(reporterModule, this.contextProvider));
        // Both testParametersProvider and reporterProvider must already be assigned here, because
        // the factory keeps the references passed to it now.
        ErrorReporterFactory errorReporterFactory = new ErrorReporterFactory(metricsModule, this.testParametersProvider, this.reporterProvider);
        this.metricsReporterProvider = DoubleCheck.provider(errorReporterFactory);
        // The client factory is kept in a local as well as the field, and the config factory on
        // the next lines takes the local; both refer to the same object.
        CheckoutHttpClientFactory checkoutHttpClientFactory = new CheckoutHttpClientFactory(httpModule, this.contextProvider, this.okHttpClientProvider, this.metricsReporterProvider);
        this.extensionsProvider = checkoutHttpClientFactory;
        // The config repository is wrapped once so the host provider, option loading, Google Pay,
        // option-list config and the contract and option-list view models all read one shared
        // instance.
        ru.evtatia.sdk.kassa.payments.config.ConfigRepositoryFactory configRepositoryFactory = new ru.evtatia.sdk.kassa.payments.config.ConfigRepositoryFactory(configModule, this.contextProvider, checkoutHttpClientFactory, this.metricsReporterProvider, this.testParametersProvider);
        this.configProvider = DoubleCheck.provider(configRepositoryFactory);
        // The HostProvider reads from the cached config repository, so configProvider must be
        // assigned before this line.
        this.httpClientProvider = new HostProviderFactory(httpModule, this.configProvider);
        // Unscoped; secureStoreFactory below takes this object directly, which matches what
        // sharedPreferencesProvider holds.
        SharedPreferencesFactory sharedPreferencesFactory = new SharedPreferencesFactory(sharedPreferencesModule, this.contextProvider, this.testParametersProvider);
        this.sharedPreferencesProvider = sharedPreferencesFactory;
        SecureStoreFactory secureStoreFactory = new SecureStoreFactory(secureModule, sharedPreferencesFactory);
        this.secureStoreProvider = DoubleCheck.provider(secureStoreFactory);
        // The event reporter is built before the key store provider because
        // KeyStoreProviderFactory takes metricsProvider; moving these lines below it would hand
        // that factory a null field.
        EventReporterFactory eventReporterFactory = new EventReporterFactory(metricsModule, this.reporterProvider);
        this.metricsProvider = DoubleCheck.provider(eventReporterFactory);
        KeyStoreProviderFactory keyStoreProviderFactory = new KeyStoreProviderFactory(secureModule, this.contextProvider, this.metricsProvider);
        this.secureProvider = DoubleCheck.provider(keyStoreProviderFactory);
        // The Encrypter and Decrypter are each scoped and take the same cached secure store and
        // key store provider, so both work against one shared store.
        EncrypterFactory encrypterFactory = new EncrypterFactory(secureModule, this.secureStoreProvider, this.secureProvider);
        this.secureCheckProvider = DoubleCheck.provider(encrypterFactory);
        DecrypterFactory decrypterFactory = new DecrypterFactory(secureModule, this.secureStoreProvider, this.secureProvider);
        this.secureSessionProvider = DoubleCheck.provider(decrypterFactory);
        // Token storage needs the encrypter and decrypter providers, so it must follow both; its
        // scoped provider is then passed to most network and auth bindings below.
        TokensStorageFactory tokensStorageFactory = new TokensStorageFactory(tokensStorageModule, this.sharedPreferencesProvider, this.secureCheckProvider, this.secureSessionProvider);
        this.secureKeyProvider = DoubleCheck.provider(tokensStorageFactory);
        // Every input here is assigned above: client, host, parameters, tokens, event metrics and
        // config. This factory therefore has to follow all of them.
        LoadOptionListRepositoryFactory loadOptionListRepositoryFactory = new LoadOptionListRepositoryFactory(loadOptionListModule, this.contextProvider, this.httpClientProvider, this.extensionsProvider, this.paymentParametersProvider, this.testParametersProvider, this.secureKeyProvider, this.metricsProvider, this.configProvider);
        this.loadOptionListProvider = DoubleCheck.provider(loadOptionListRepositoryFactory);
        // One cached PaymentStateRepository is shared by the processor and payment core built
        // next, because both factories take paymentDepsProvider.
        PaymentStateRepositoryFactory paymentStateRepositoryFactory = new PaymentStateRepositoryFactory(paymentOptionsModule);
        this.paymentDepsProvider = DoubleCheck.provider(paymentStateRepositoryFactory);
        PaymentProcessorFactory paymentProcessorFactory = new PaymentProcessorFactory(paymentOptionsModule, this.paymentDepsProvider);
        this.paymentProcessorProvider = DoubleCheck.provider(paymentProcessorFactory);
        // Payment info loading is unscoped, so the option list use case gets this factory itself
        // and caches nothing here.
        PaymentInfoRepositoryFactory paymentInfoRepositoryFactory = new PaymentInfoRepositoryFactory(paymentModule, this.httpClientProvider, this.extensionsProvider, this.secureKeyProvider, this.paymentParametersProvider, this.testParametersProvider);
        this.loadPaymentInfoProvider = paymentInfoRepositoryFactory;
        CurrentUserRepositoryFactory currentUserRepositoryFactory = new CurrentUserRepositoryFactory(currentUserModule, this.secureKeyProvider, this.sharedPreferencesProvider, this.testParametersProvider);
        this.paymentProvider = DoubleCheck.provider(currentUserRepositoryFactory);
        PaymentCoreFactory paymentCoreFactory = new PaymentCoreFactory(paymentOptionsModule, this.paymentDepsProvider);
        this.paymentCoreProvider = DoubleCheck.provider(paymentCoreFactory);
        // Google Pay depends on the cached payment core and config, so those providers must be
        // assigned first.
        GooglePayRepositoryFactory googlePayRepositoryFactory = new GooglePayRepositoryFactory(paymentModule, this.contextProvider, this.paymentParametersProvider, this.testParametersProvider, this.paymentCoreProvider, this.metricsProvider, this.configProvider);
        this.googlePayProvider = DoubleCheck.provider(googlePayRepositoryFactory);
        PaymentFlowFactory paymentFlowFactory = new PaymentFlowFactory(coreModule);
        this.paymentFlowProvider = DoubleCheck.provider(paymentFlowFactory);
        OptionListCoreFactory optionListCoreFactory = new OptionListCoreFactory(paymentOptionsModule);
        this.optionListCoreProvider = DoubleCheck.provider(optionListCoreFactory);
        // The options list use case collects the loaders, processor, user, Google Pay, flow and
        // cores built above, and must follow all of them.
        PaymentOptionsListUseCaseFactory paymentOptionsListUseCaseFactory = new PaymentOptionsListUseCaseFactory(paymentOptionsModule, this.paymentParametersProvider, this.loadOptionListProvider, this.paymentProcessorProvider, this.loadPaymentInfoProvider, this.paymentProvider, this.googlePayProvider, this.paymentFlowProvider, this.paymentCoreProvider, this.optionListCoreProvider);
        this.optionListProvider = DoubleCheck.provider(paymentOptionsListUseCaseFactory);
        // InstanceFactory.createNullable is the nullable variant, so paymentMethodId may be null
        // and consumers of paymentMethodIdProvider must handle that.
        this.paymentMethodIdProvider = InstanceFactory.createNullable(paymentMethodId);
        // The action reporter shares the cached IReporter with the other reporters; the view
        // models below take it as metricsEventProvider.
        ActionReporterFactory actionReporterFactory = new ActionReporterFactory(metricsModule, this.reporterProvider);
        this.metricsEventProvider = DoubleCheck.provider(actionReporterFactory);
        ru.evtatia.sdk.kassa.payments.userAuth.di.PaymentAuthRepositoryFactory paymentAuthRepositoryFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.PaymentAuthRepositoryFactory(userAuthModule, this.testParametersProvider, this.secureKeyProvider);
        this.paymentAuthProvider = DoubleCheck.provider(paymentAuthRepositoryFactory);
        // The counter depends on the current-user repository (paymentProvider) and the auth
        // repository, so both must be assigned above.
        ru.evtatia.sdk.kassa.payments.userAuth.di.MetricsCounterFactory metricsCounterFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.MetricsCounterFactory(userAuthModule, this.paymentProvider, this.paymentAuthProvider);
        this.metricsCounterProvider = DoubleCheck.provider(metricsCounterFactory);
        ru.evtatia.sdk.kassa.payments.userAuth.di.MetricsTimerFactory metricsTimerFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.MetricsTimerFactory(userAuthModule);
        this.metricsTimerProvider = DoubleCheck.provider(metricsTimerFactory);
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthTokenRepositoryFactory paymentAuthTokenRepositoryFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthTokenRepositoryFactory(paymentAuthModule, this.testParametersProvider, this.secureKeyProvider);
        this.paymentAuthCoreProvider = DoubleCheck.provider(paymentAuthTokenRepositoryFactory);
        TmxProfilerFactory tmxProfilerFactory = new TmxProfilerFactory(coreModule);
        this.tmxProvider = DoubleCheck.provider(tmxProfilerFactory);
        // The logout repository is left unscoped even though it takes many scoped secure and token
        // bindings, so each new repository still shares those cached pieces.
        ru.evtatia.sdk.kassa.payments.contract.di.LogoutRepositoryFactory logoutRepositoryFactory = new ru.evtatia.sdk.kassa.payments.contract.di.LogoutRepositoryFactory(contractModule, this.contextProvider, this.paymentProvider, this.secureKeyProvider, this.paymentAuthCoreProvider, this.tmxProvider, this.paymentParametersProvider, this.secureStoreProvider, this.secureCheckProvider, this.secureProvider, this.secureSessionProvider, this.paymentCoreProvider);
        this.contractProvider = logoutRepositoryFactory;
        // Gets the unscoped logout repository factory directly, the same object as
        // contractProvider, so each use case built goes back to that factory for its repository.
        this.logoutProvider = new ru.evtatia.sdk.kassa.payments.contract.di.LogoutUseCaseFactory(contractModule, logoutRepositoryFactory);
        // Unscoped model repository built from context and the two parameter objects.
        this.modelProvider = new ModelRepositoryFactory(coreModule, this.contextProvider, this.paymentParametersProvider, this.testParametersProvider);
        // The unbind gateway uses host, parameters, tokens and the client; the option-list unbind
        // use case and the unbind screen use case both take this one cached gateway.
        ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardGatewayFactory unbindCardGatewayFactory = new ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardGatewayFactory(unbindModule, this.httpClientProvider, this.paymentParametersProvider, this.secureKeyProvider, this.testParametersProvider, this.extensionsProvider);
        this.unbindCardProvider = DoubleCheck.provider(unbindCardGatewayFactory);
        OptionUnbindUseCaseFactory optionUnbindUseCaseFactory = new OptionUnbindUseCaseFactory(paymentOptionsModule, this.unbindCardProvider, this.paymentCoreProvider);
        this.unbindProvider = DoubleCheck.provider(optionUnbindUseCaseFactory);
        OptionListConfigUseCaseFactory optionListConfigUseCaseFactory = new OptionListConfigUseCaseFactory(paymentOptionsModule, this.configProvider);
        this.optionListUnbindProvider = DoubleCheck.provider(optionListConfigUseCaseFactory);
        // The option-list view model uses the nullable string from paymentMethodIdProvider. Its
        // factory is unscoped, so the keyed factory builds a new instance per request.
        PaymentOptionListViewModelFactory paymentOptionListViewModelFactory = new PaymentOptionListViewModelFactory(paymentOptionsModule, this.optionListProvider, this.paymentParametersProvider, this.paymentMethodIdProvider, this.metricsEventProvider, this.metricsCounterProvider, this.metricsTimerProvider, this.logoutProvider, this.modelProvider, this.unbindProvider, this.optionListCoreProvider, this.optionListUnbindProvider, this.configProvider);
        this.paymentOptionListViewModel = paymentOptionListViewModelFactory;
        // Transfer data and the money auth repository built next are both scoped, so the money
        // auth view model always sees the same repository.
        ru.evtatia.sdk.kassa.payments.userAuth.di.TransferDataRepositoryFactory transferDataRepositoryFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.TransferDataRepositoryFactory(userAuthModule, this.contextProvider, this.paymentParametersProvider, this.httpClientProvider);
        this.transferDataRepositoryProvider = DoubleCheck.provider(transferDataRepositoryFactory);
        ru.evtatia.sdk.kassa.payments.userAuth.di.MoneyAuthRepositoryFactory moneyAuthRepositoryFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.MoneyAuthRepositoryFactory(userAuthModule, this.transferDataRepositoryProvider);
        this.userAuthProvider = DoubleCheck.provider(moneyAuthRepositoryFactory);
        ru.evtatia.sdk.kassa.payments.userAuth.di.MoneyAuthViewModelFactory moneyAuthViewModelFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.MoneyAuthViewModelFactory(userAuthModule, this.metricsEventProvider, this.paymentParametersProvider, this.tmxProvider, this.paymentProvider, this.secureKeyProvider, this.optionListProvider, this.userAuthProvider, this.paymentCoreProvider);
        this.moneyAuthViewModel = moneyAuthViewModelFactory;
        // The account repository is scoped and consumed only by the contract repository below.
        ru.evtatia.sdk.kassa.payments.userAuth.di.AccountRepositoryFactory accountRepositoryFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.AccountRepositoryFactory(userAuthModule, this.contextProvider, this.httpClientProvider);
        this.accountRepositoryProvider = DoubleCheck.provider(accountRepositoryFactory);
        // The contract repository is unscoped; the contract view model factory takes this local
        // directly rather than the field, and they refer to the same object.
        ru.evtatia.sdk.kassa.payments.contract.di.ContractRepositoryFactory contractRepositoryFactory = new ru.evtatia.sdk.kassa.payments.contract.di.ContractRepositoryFactory(contractModule, this.paymentCoreProvider, this.paymentAuthProvider, this.accountRepositoryProvider, this.secureKeyProvider, this.paymentFlowProvider);
        this.contractRepositoryProvider = contractRepositoryFactory;
        // The aggregator joins the action reporter, counter and timer; it must follow all three
        // and is shared by the contract and tokenize view models.
        MetricsAggregatorFactory metricsAggregatorFactory = new MetricsAggregatorFactory(metricsModule, this.metricsEventProvider, this.metricsCounterProvider, this.metricsTimerProvider);
        this.metricsFactoryProvider = DoubleCheck.provider(metricsAggregatorFactory);
        ru.evtatia.sdk.kassa.payments.contract.di.ContractViewModelFactory contractViewModelFactory = new ru.evtatia.sdk.kassa.payments.contract.di.ContractViewModelFactory(contractModule, this.contextProvider, contractRepositoryFactory, this.paymentParametersProvider, this.testParametersProvider, this.logoutProvider, this.metricsEventProvider, this.metricsFactoryProvider, this.metricsCounterProvider, this.modelProvider, this.paymentCoreProvider, this.secureKeyProvider, this.paymentAuthCoreProvider, this.optionListCoreProvider, this.configProvider);
        this.contractViewModel = contractViewModelFactory;
        // PaymentApi is assigned only here, so it must stay above PaymentAuthApiFactory and
        // TokenizeRepositoryFactory, which both take paymentApiProvider.
        PaymentApiFactory paymentApiFactory = new PaymentApiFactory(coreModule, this.contextProvider);
        this.paymentApiProvider = DoubleCheck.provider(paymentApiFactory);
        // The auth API is scoped; the starter and processor built next each wrap it and get the
        // same cached instance.
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthApiFactory paymentAuthApiFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthApiFactory(paymentAuthModule, this.extensionsProvider, this.httpClientProvider, this.secureKeyProvider, this.paymentParametersProvider, this.paymentApiProvider, this.tmxProvider);
        this.paymentAuthFormProvider = DoubleCheck.provider(paymentAuthApiFactory);
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthStarterFactory paymentAuthStarterFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthStarterFactory(paymentAuthModule, this.testParametersProvider, this.paymentAuthFormProvider);
        this.paymentAuthTokenProvider = DoubleCheck.provider(paymentAuthStarterFactory);
        // AmountLoader is unscoped but reads the cached starter, so each new loader shares one
        // PaymentAuthStarter.
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.AmountLoaderFactory amountLoaderFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.AmountLoaderFactory(paymentAuthModule, this.paymentAuthTokenProvider);
        this.paymentAuthStateProvider = amountLoaderFactory;
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthProcessorFactory paymentAuthProcessorFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthProcessorFactory(paymentAuthModule, this.testParametersProvider, this.paymentAuthFormProvider);
        this.paymentAuthUiProvider = DoubleCheck.provider(paymentAuthProcessorFactory);
        // The code verifier factory is passed straight to the auth view model factory and also
        // stored in paymentAuthComponentProvider; both refer to the same object.
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.CodeVerifierFactory codeVerifierFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.CodeVerifierFactory(paymentAuthModule, this.paymentAuthUiProvider, this.paymentProvider, this.paymentAuthCoreProvider, this.metricsProvider);
        this.paymentAuthComponentProvider = codeVerifierFactory;
        ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthViewModelFactory paymentAuthViewModelFactory = new ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthViewModelFactory(paymentAuthModule, this.paymentAuthStateProvider, codeVerifierFactory, this.metricsEventProvider);
        this.paymentAuthViewModel = paymentAuthViewModelFactory;
        // The unbind use case takes the cached gateway and payment core and feeds the unbind view
        // model.
        ru.evtatia.sdk.kassa.payments.unbind.di.UnbindUseCaseFactory unbindUseCaseFactory = new ru.evtatia.sdk.kassa.payments.unbind.di.UnbindUseCaseFactory(unbindModule, this.unbindCardProvider, this.paymentCoreProvider);
        this.unbindUseCaseProvider = DoubleCheck.provider(unbindUseCaseFactory);
        ru.evtatia.sdk.kassa.payments.unbind.di.UnbindViewModelFactory unbindViewModelFactory = new ru.evtatia.sdk.kassa.payments.unbind.di.UnbindViewModelFactory(unbindModule, this.metricsEventProvider, this.unbindUseCaseProvider);
        this.unbindViewModel = unbindViewModelFactory;
        // The tokenize repository is unscoped and needs paymentApiProvider and
        // optionListUnbindProvider, so it has to follow both assignments.
        ru.evtatia.sdk.kassa.payments.contract.di.TokenizeRepositoryFactory tokenizeRepositoryFactory = new ru.evtatia.sdk.kassa.payments.contract.di.TokenizeRepositoryFactory(contractModule, this.httpClientProvider, this.testParametersProvider, this.extensionsProvider, this.secureKeyProvider, this.paymentParametersProvider, this.paymentApiProvider, this.tmxProvider, this.optionListUnbindProvider);
        this.contractUseCaseProvider = tokenizeRepositoryFactory;
        // The tokenize use case gets the local tokenize repository factory, the same object as
        // contractUseCaseProvider, and is itself unscoped.
        ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeUseCaseFactory tokenizeUseCaseFactory = new ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeUseCaseFactory(tokenizeModule, this.paymentCoreProvider, tokenizeRepositoryFactory, this.paymentAuthProvider, this.paymentAuthCoreProvider);
        this.tokenizeProvider = tokenizeUseCaseFactory;
        // The user auth metrics depend only on the cached auth token repository.
        ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthMetricsFactory userAuthMetricsFactory = new ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthMetricsFactory(userAuthModule, this.paymentAuthCoreProvider);
        this.userAuthCoreProvider = DoubleCheck.provider(userAuthMetricsFactory);
        // The tokenize view model factory takes the use case, reporters and counters above;
        // createViewModelFactory stores it under the key "TOKENIZE".
        ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeViewModelFactory tokenizeViewModelFactory = new ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeViewModelFactory(tokenizeModule, this.contextProvider, this.testParametersProvider, this.tokenizeProvider, this.metricsEventProvider, this.metricsFactoryProvider, this.userAuthCoreProvider, this.metricsCounterProvider);
        this.tokenizeViewModelProvider = tokenizeViewModelFactory;
        // The router and stats reporter go last; no other binding in this method receives them, so
        // their position affects nothing else.
        this.navigationProvider = DoubleCheck.provider(new RouterFactory(coreModule));
        this.reporterMetricsProvider = DoubleCheck.provider(new StatsReporterFactory(metricsModule, this.reporterProvider));
    }

    /**
     * The constructor takes all modules plus context, the three parameter objects and a possibly
     * null payment method id; only some of these are kept in fields.
     */
    public PaymentComponent(ViewModelFactoryModule viewModelOwner, SharedPreferencesModule sharedPreferencesModule, SecureModule secureModule, TokensStorageModule tokensStorageModule, CurrentUserModule currentUserModule, ReporterModule reporterModule, MetricsModule metricsModule, OkHttpModule okHttpModule, HttpModule httpModule, PaymentModule paymentModule, PaymentOptionsModule paymentOptionsModule, LoadOptionListModule loadOptionListModule, CoreModule coreModule, ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthModule userAuthModule, ru.evtatia.sdk.kassa.payments.contract.di.ContractModule contractModule, ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule paymentAuthModule, ru.evtatia.sdk.kassa.payments.config.ConfigModule configModule, ru.evtatia.sdk.kassa.payments.unbind.di.UnbindModule unbindModule, ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeModule tokenizeModule, Context context, PaymentParameters paymentParameters, TestParameters testParameters, UiParameters uiParameters, String paymentMethodId) {
        // These assignments come before initialize, but initialize reads its own arguments rather
        // than these fields, so their order relative to that call does not matter.
        this.viewModelOwner = viewModelOwner;
        this.context = context;
        this.initDependencies = paymentOptionsModule;
        this.paymentParameters = paymentParameters;
        this.testParameters = testParameters;
        this.resourceProvider = httpModule;
        this.uiParameters = uiParameters;
        // Every provider field is null until this call returns, so a component that has not
        // finished construction has no usable bindings.
        initialize(sharedPreferencesModule, secureModule, tokensStorageModule, currentUserModule, reporterModule, metricsModule, okHttpModule, httpModule, paymentModule, paymentOptionsModule, loadOptionListModule, coreModule, userAuthModule, contractModule, paymentAuthModule, configModule, unbindModule, tokenizeModule, context, paymentParameters, testParameters, paymentMethodId);
    }

    /**
     * Each call builds a new map and keyed factory. The view model providers are the fields set in
     * initialize, so any DoubleCheck-scoped dependencies behind them are shared across every
     * factory this method returns.
     */
    public final ViewModelProvider.Factory createViewModelFactory() {
        // MapBuilder is sized for exactly the six entries added here, and lookups must use these
        // exact keys, which mix cases such as "MoneyAuth" and "PAYMENT_AUTH".
        Map creators = MapBuilder.newMapBuilder(6).put("PaymentOptionList", paymentOptionListViewModel).put("MoneyAuth", moneyAuthViewModel).put("CONTRACT", contractViewModel).put("PAYMENT_AUTH", paymentAuthViewModel).put("UNBIND_CARD", unbindViewModel).put("TOKENIZE", tokenizeViewModelProvider).build();
        // Preconditions.checkNotNullFromProvides rejects a null factory. A keyed factory that was just constructed is
        // never null, so this call only asserts it.
        return Preconditions.checkNotNullFromProvides(new ViewModelKeyedFactory(creators));
    }
}
