/*
 * Assembles the payment-option list screen. One PaymentStateRepository type feeds both
 * PaymentProcessor and PaymentCore. The list use case combines the option loader, saved-card info,
 * current user, Google Pay and the processor. The view model is an MVI store whose business logic
 * also gets the unbind, config and logout use cases. OptionListCore is handed to both the use case
 * and the business logic, so those pairs share state only when the component passes one instance
 * to both. Each factory calls its module method again on every get().
 */
package ru.evtatia.sdk.kassa.payments.di

import androidx.lifecycle.ViewModel
import app.mvi.StoreFactory
import app.mvi.ViewBindings
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository
import ru.evtatia.sdk.kassa.payments.logout.LogoutUseCase
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsTimer
import ru.evtatia.sdk.kassa.payments.model.ModelRepository
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.PaymentFlow
import ru.evtatia.sdk.kassa.payments.payment.PaymentProcessor
import ru.evtatia.sdk.kassa.payments.payment.PaymentStateRepository
import ru.evtatia.sdk.kassa.payments.payment.googlePay.GooglePayRepository
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.LoadOptionListRepository
import ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.PaymentInfoRepository
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardGateway
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListConfigUseCase
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListCore
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListAction
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListBusinessLogic
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListEffect
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListState
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListUseCase
import ru.evtatia.sdk.kassa.payments.paymentOptionList.unbind.OptionUnbindUseCase

/** The payment-option list: its use cases, the payment state they share and its view model. */
@Module
class PaymentOptionsModule {

    /**
     * Each call makes a new state holder, and PaymentStateRepositoryFactory calls this on every
     * get(), so sharing one holder between the processor and the core has to come from the
     * component's scoping.
     */
    @Provides
    fun paymentStateRepository() = PaymentStateRepository()

    /**
     * The processor and the core below take the same state type; what one writes the other sees
     * only if both were given this one instance.
     */
    @Provides
    fun paymentProcessor(stateRepository: PaymentStateRepository) = PaymentProcessor(stateRepository)

    @Provides
    fun paymentCore(stateRepository: PaymentStateRepository) = PaymentCore(stateRepository)

    /**
     * As with the state holder, each call yields a new core, while the use case and the list's
     * logic each receive one, so both need the same instance to work on one list.
     */
    @Provides
    fun optionListCore() = OptionListCore()

    /**
     * The use case draws on five sources: the shop's options from the server, saved-card info, the
     * signed-in user, Google Pay's readiness and the processor, plus the option-list core.
     */
    @Provides
    fun paymentOptionsListUseCase(
        loadOptionListRepository: LoadOptionListRepository,
        paymentProcessor: PaymentProcessor,
        paymentInfoRepository: PaymentInfoRepository,
        currentUserRepository: CurrentUserRepository,
        googlePayRepository: GooglePayRepository,
        optionListCore: OptionListCore,
    ) = PaymentOptionsListUseCase(loadOptionListRepository, paymentProcessor, paymentInfoRepository, currentUserRepository, googlePayRepository, optionListCore)

    @Provides
    fun optionUnbindUseCase(unbindCardGateway: UnbindCardGateway) = OptionUnbindUseCase(unbindCardGateway)

    /**
     * The config use case reads through ConfigRepository, the same repository HostProvider takes
     * its hosts from.
     */
    @Provides
    fun optionListConfigUseCase(configRepository: ConfigRepository) = OptionListConfigUseCase(configRepository)

    /** The list's view model ("PaymentOptionList"); [paymentMethodId] opens it for one saved card. */
    @Provides
    fun paymentOptionListViewModel(
        useCase: PaymentOptionsListUseCase,
        paymentParameters: PaymentParameters,
        paymentMethodId: String?,
        logoutUseCase: LogoutUseCase,
        optionUnbindUseCase: OptionUnbindUseCase,
        optionListCore: OptionListCore,
        configUseCase: OptionListConfigUseCase,
    ): ViewModel {
        // A local function, so the initial-state lambda and the store's logic builder both
        // construct PaymentOptionsListBusinessLogic from identical captured inputs, differing only
        // in the bindings passed in.
        fun logic(bindings: ViewBindings<PaymentOptionsListState, PaymentOptionsListAction, PaymentOptionsListEffect>) =
            PaymentOptionsListBusinessLogic(bindings, useCase, paymentParameters, paymentMethodId, configUseCase, logoutUseCase, optionUnbindUseCase, optionListCore)
        // The second argument builds a logic object only to call initial() on it and then drops
        // it, so initial() runs on a fresh object that has seen no actions. The third argument
        // hands StoreFactory the same builder. A paymentMethodId of null reaches both paths as
        // null; an id for one saved card reaches both unchanged.
        return StoreFactory.create("PaymentOptionList", { logic(it).initial() }, ::logic)
    }
}

class PaymentStateRepositoryFactory(val module: PaymentOptionsModule) : Factory<PaymentStateRepository> {
    override fun get(): PaymentStateRepository = Preconditions.checkNotNullFromProvides(module.paymentStateRepository())
}

class PaymentProcessorFactory(
    val module: PaymentOptionsModule,
    val stateRepositoryProvider: Provider<PaymentStateRepository>,
) : Factory<PaymentProcessor> {
    /**
     * The state holder is taken from its provider on each get(); with an unscoped provider, each
     * processor holds a different holder from each core.
     */
    override fun get(): PaymentProcessor = Preconditions.checkNotNullFromProvides(module.paymentProcessor(stateRepositoryProvider.get()))
}

class PaymentCoreFactory(
    val module: PaymentOptionsModule,
    val stateRepositoryProvider: Provider<PaymentStateRepository>,
) : Factory<PaymentCore> {
    override fun get(): PaymentCore = Preconditions.checkNotNullFromProvides(module.paymentCore(stateRepositoryProvider.get()))
}

class OptionListCoreFactory(val module: PaymentOptionsModule) : Factory<OptionListCore> {
    override fun get(): OptionListCore = Preconditions.checkNotNullFromProvides(module.optionListCore())
}

/** The payment parameters, the flow and the core are the component's inputs too; the use case needs none of them. */
class PaymentOptionsListUseCaseFactory(
    val module: PaymentOptionsModule,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val loadOptionListRepositoryProvider: Provider<LoadOptionListRepository>,
    val paymentProcessorProvider: Provider<PaymentProcessor>,
    val paymentInfoRepositoryProvider: Provider<PaymentInfoRepository>,
    val currentUserRepositoryProvider: Provider<CurrentUserRepository>,
    val googlePayRepositoryProvider: Provider<GooglePayRepository>,
    val paymentFlowProvider: Provider<PaymentFlow>,
    val paymentCoreProvider: Provider<PaymentCore>,
    val optionListCoreProvider: Provider<OptionListCore>,
) : Factory<PaymentOptionsListUseCase> {
    /**
     * The six arguments are pulled in the module method's order. The core from
     * optionListCoreProvider has to be the same one the view-model factory receives for the list
     * and its logic to agree.
     */
    override fun get(): PaymentOptionsListUseCase = Preconditions.checkNotNullFromProvides(
        module.paymentOptionsListUseCase(
            loadOptionListRepositoryProvider.get(), paymentProcessorProvider.get(), paymentInfoRepositoryProvider.get(),
            currentUserRepositoryProvider.get(), googlePayRepositoryProvider.get(), optionListCoreProvider.get()
        )
    )
}

class OptionUnbindUseCaseFactory(
    val module: PaymentOptionsModule,
    val unbindCardGatewayProvider: Provider<UnbindCardGateway>,
    val paymentCoreProvider: Provider<PaymentCore>,
) : Factory<OptionUnbindUseCase> {
    override fun get(): OptionUnbindUseCase =
        Preconditions.checkNotNullFromProvides(module.optionUnbindUseCase(unbindCardGatewayProvider.get()))
}

class OptionListConfigUseCaseFactory(
    val module: PaymentOptionsModule,
    val configRepositoryProvider: Provider<ConfigRepository>,
) : Factory<OptionListConfigUseCase> {
    override fun get(): OptionListConfigUseCase = Preconditions.checkNotNullFromProvides(module.optionListConfigUseCase(configRepositoryProvider.get()))
}

/** The reporters, the model and the config repository are handed in by the component; the list's logic reads none of them. */
class PaymentOptionListViewModelFactory(
    val module: PaymentOptionsModule,
    val useCaseProvider: Provider<PaymentOptionsListUseCase>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val paymentMethodIdProvider: Provider<String>,
    val actionReporterProvider: Provider<ActionReporter>,
    val metricsCounterProvider: Provider<MetricsCounter>,
    val metricsTimerProvider: Provider<MetricsTimer>,
    val logoutUseCaseProvider: Provider<LogoutUseCase>,
    val modelRepositoryProvider: Provider<ModelRepository>,
    val optionUnbindUseCaseProvider: Provider<OptionUnbindUseCase>,
    val optionListCoreProvider: Provider<OptionListCore>,
    val configUseCaseProvider: Provider<OptionListConfigUseCase>,
    val configRepositoryProvider: Provider<ConfigRepository>,
) : Factory<ViewModel> {
    /**
     * Each get() builds a new store through StoreFactory from freshly pulled dependencies,
     * including a new use case when that provider is unscoped.
     */
    override fun get(): ViewModel = Preconditions.checkNotNullFromProvides(
        module.paymentOptionListViewModel(
            useCaseProvider.get(), paymentParametersProvider.get(), paymentMethodIdProvider.get(), logoutUseCaseProvider.get(),
            optionUnbindUseCaseProvider.get(), optionListCoreProvider.get(), configUseCaseProvider.get()
        )
    )
}
