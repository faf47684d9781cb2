/*
 * Provides the SDK's core objects, pairing each @Provides method with a Factory. On every get(),
 * that factory resolves its providers, calls the method and rejects a null result through
 * checkNotNullFromProvides. No method here keeps an instance, so each get() yields a new
 * ErrorFormatter, ModelRepository, PaymentApi, PaymentFlow, TmxProfiler or Router.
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
import ru.evtatia.sdk.kassa.payments.errorFormatter.ErrorFormatter
import ru.evtatia.sdk.kassa.payments.http.PaymentApi
import ru.evtatia.sdk.kassa.payments.model.ModelRepository
import ru.evtatia.sdk.kassa.payments.navigation.Router
import ru.evtatia.sdk.kassa.payments.payment.PaymentFlow
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler

/** The SDK's core parts: error messages, the payment model and flow, the payment API, the profiler, the router. */
@Module
class CoreModule {

    @Provides
    fun errorFormatter(context: Context) = ErrorFormatter(context)

    /**
     * Takes context, payment parameters and test parameters in that order; ModelRepositoryFactory
     * resolves its three providers to match.
     */
    @Provides
    fun modelRepository(context: Context, paymentParameters: PaymentParameters, testParameters: TestParameters) =
        ModelRepository(context, paymentParameters, testParameters)

    @Provides
    fun paymentApi(context: Context) = PaymentApi(context)

    /**
     * PaymentFlow, TmxProfiler and Router need no dependencies, so their factories hold only the
     * module.
     */
    @Provides
    fun paymentFlow() = PaymentFlow()

    @Provides
    fun tmxProfiler() = TmxProfiler()

    @Provides
    fun router() = Router()
}

/**
 * Each get() reads the current Context from its provider before building the formatter.
 */
class ErrorFormatterFactory(val module: CoreModule, val contextProvider: Provider<Context>) : Factory<ErrorFormatter> {
    override fun get(): ErrorFormatter = Preconditions.checkNotNullFromProvides(module.errorFormatter(contextProvider.get()))
}

class ModelRepositoryFactory(
    val module: CoreModule,
    val contextProvider: Provider<Context>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val testParametersProvider: Provider<TestParameters>
) : Factory<ModelRepository> {
    override fun get(): ModelRepository = Preconditions.checkNotNullFromProvides(
        module.modelRepository(contextProvider.get(), paymentParametersProvider.get(), testParametersProvider.get())
    )
}

/**
 * The context provider is resolved anew on each get() before a PaymentApi is built.
 */
class PaymentApiFactory(val module: CoreModule, val contextProvider: Provider<Context>) : Factory<PaymentApi> {
    override fun get(): PaymentApi = Preconditions.checkNotNullFromProvides(module.paymentApi(contextProvider.get()))
}

class PaymentFlowFactory(val module: CoreModule) : Factory<PaymentFlow> {
    override fun get(): PaymentFlow = Preconditions.checkNotNullFromProvides(module.paymentFlow())
}

class TmxProfilerFactory(val module: CoreModule) : Factory<TmxProfiler> {
    override fun get(): TmxProfiler = Preconditions.checkNotNullFromProvides(module.tmxProfiler())
}

/**
 * Two calls to get() return two distinct Router objects, each built by router().
 */
class RouterFactory(val module: CoreModule) : Factory<Router> {
    override fun get(): Router = Preconditions.checkNotNullFromProvides(module.router())
}
