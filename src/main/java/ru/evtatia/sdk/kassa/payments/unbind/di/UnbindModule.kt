/*
 * Builds the card unbinding chain in one direction: the gateway is made from the host provider,
 * token storage and checkout HTTP client, the use case wraps that gateway, and the view model is
 * an MVI store whose logic holds the use case. Each Factory class below implements get() by asking
 * its Providers for their values on every call and passing them to the matching module method, so
 * the lifetime of an instance is decided by those providers, not by the module.
 * Preconditions.checkNotNullFromProvides throws if a module method returns null.
 */
package ru.evtatia.sdk.kassa.payments.unbind.di

import androidx.lifecycle.ViewModel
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
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardGateway
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.unbind.UnbindAction
import ru.evtatia.sdk.kassa.payments.unbind.UnbindBusinessLogic
import ru.evtatia.sdk.kassa.payments.unbind.UnbindEffect
import ru.evtatia.sdk.kassa.payments.unbind.UnbindState
import ru.evtatia.sdk.kassa.payments.unbind.UnbindUseCase

/** The unbind of a saved card: its gateway, use case and the "UNBIND_CARD" view model. */
@Module
class UnbindModule {

    @Provides
    fun unbindCardGateway(hostProvider: HostProvider, tokensStorage: TokensStorage, httpClient: CheckoutHttpClient) =
        UnbindCardGateway(hostProvider, tokensStorage, httpClient)

    @Provides
    fun unbindUseCase(gateway: UnbindCardGateway) = UnbindUseCase(gateway)

    @Provides
    fun unbindViewModel(useCase: UnbindUseCase): ViewModel {
        // Every call makes a new UnbindBusinessLogic over the given bindings, and all of them
        // share the one use case passed to unbindViewModel.
        fun logic(bindings: ViewBindings<UnbindState, UnbindAction, UnbindEffect>) = UnbindBusinessLogic(bindings, useCase)
        // The first lambda builds a logic object only to read its initial() value; the function
        // reference lets StoreFactory build the working logic from its own bindings.
        return StoreFactory.create("UNBIND_CARD", { logic(it).initial() }, ::logic)
    }
}

class UnbindCardGatewayFactory(
    val module: UnbindModule,
    val hostProvider: Provider<HostProvider>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val tokensStorageProvider: Provider<TokensStorage>,
    val testParametersProvider: Provider<TestParameters>,
    val httpClientProvider: Provider<CheckoutHttpClient>
) : Factory<UnbindCardGateway> {
    override fun get(): UnbindCardGateway = Preconditions.checkNotNullFromProvides(
        module.unbindCardGateway(hostProvider.get(), tokensStorageProvider.get(), httpClientProvider.get())
    )
}

class UnbindUseCaseFactory(
    val module: UnbindModule,
    val gatewayProvider: Provider<UnbindCardGateway>,
    val paymentCoreProvider: Provider<PaymentCore>
) : Factory<UnbindUseCase> {
    override fun get(): UnbindUseCase =
        Preconditions.checkNotNullFromProvides(module.unbindUseCase(gatewayProvider.get()))
}

class UnbindViewModelFactory(
    val module: UnbindModule,
    val actionReporterProvider: Provider<ActionReporter>,
    val useCaseProvider: Provider<UnbindUseCase>
) : Factory<ViewModel> {
    override fun get(): ViewModel =
        Preconditions.checkNotNullFromProvides(module.unbindViewModel(useCaseProvider.get()))
}
