/*
 * Dagger module and factory for ConfigRepository; on get(), the factory resolves its providers and
 * calls the module method.
 */
package ru.evtatia.sdk.kassa.payments.config

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter

/** Provides the SDK's config repository. */
@Module
class ConfigModule {

    /**
     * Arguments follow ConfigRepository's constructor order: context, HTTP client, test
     * parameters.
     */
    @Provides
    fun configRepository(context: Context, httpClient: CheckoutHttpClient, testParameters: TestParameters) =
        ConfigRepository(context, httpClient, testParameters)
}

class ConfigRepositoryFactory(
    val module: ConfigModule,
    val contextProvider: Provider<Context>,
    val httpClientProvider: Provider<CheckoutHttpClient>,
    val errorReporterProvider: Provider<ErrorReporter>,
    val testParametersProvider: Provider<TestParameters>
) : Factory<ConfigRepository> {

    /**
     * Every get() builds a new ConfigRepository, and each instance holds its own loaded Config, so
     * a load through one repository is not seen by another. checkNotNullFromProvides throws on a
     * null.
     */
    override fun get(): ConfigRepository = Preconditions.checkNotNullFromProvides(
        module.configRepository(contextProvider.get(), httpClientProvider.get(), testParametersProvider.get())
    )
}
