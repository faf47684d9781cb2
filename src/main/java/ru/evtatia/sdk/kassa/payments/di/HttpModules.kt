/*
 * Builds the network layer that payment calls go through. An OkHttp client with 30-second connect
 * and read timeouts is wrapped, together with the error reporter, in CheckoutHttpClient. The file
 * also provides a HostProvider over the config repository and the private "kassa" preferences
 * file. None of the module methods is scoped, and each factory below calls its module method on
 * every get(), so every request for one of these types builds a fresh instance unless the
 * component caches it. Preconditions.checkNotNullFromProvides throws NullPointerException if a
 * module method returns null.
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter

/** The HTTP client of the payment server. */
@Module
class OkHttpModule {

    /**
     * Each call builds a new client with its own connection pool and dispatcher; the write timeout
     * stays at OkHttp's default.
     */
    @Provides
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}

/** The payment server's client over OkHttp, and the hosts of the current config. */
@Module
class HttpModule {

    @Provides
    fun checkoutHttpClient(okHttpClient: OkHttpClient, errorReporter: ErrorReporter) = CheckoutHttpClient(okHttpClient, errorReporter)

    @Provides
    fun hostProvider(configRepository: ConfigRepository) = HostProvider(configRepository)
}

/** The SDK's preferences. */
@Module
class SharedPreferencesModule {

    /**
     * Android returns the same preferences object for the same name within a process, so every
     * consumer given preferences through this method shares one file and its keys.
     */
    @Provides
    fun sharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences("kassa", Context.MODE_PRIVATE)
}

class OkHttpClientFactory(
    val module: OkHttpModule,
    val contextProvider: Provider<Context>,
    val testParametersProvider: Provider<TestParameters>
) : Factory<OkHttpClient> {
    override fun get(): OkHttpClient = Preconditions.checkNotNullFromProvides(module.okHttpClient())
}

class CheckoutHttpClientFactory(
    val module: HttpModule,
    val contextProvider: Provider<Context>,
    val okHttpClientProvider: Provider<OkHttpClient>,
    val errorReporterProvider: Provider<ErrorReporter>
) : Factory<CheckoutHttpClient> {
    override fun get(): CheckoutHttpClient =
        Preconditions.checkNotNullFromProvides(module.checkoutHttpClient(okHttpClientProvider.get(), errorReporterProvider.get()))
}

class HostProviderFactory(val module: HttpModule, val configRepositoryProvider: Provider<ConfigRepository>) : Factory<HostProvider> {
    override fun get(): HostProvider = Preconditions.checkNotNullFromProvides(module.hostProvider(configRepositoryProvider.get()))
}

class SharedPreferencesFactory(
    val module: SharedPreferencesModule,
    val contextProvider: Provider<Context>,
    val testParametersProvider: Provider<TestParameters>
) : Factory<SharedPreferences> {
    override fun get(): SharedPreferences = Preconditions.checkNotNullFromProvides(module.sharedPreferences(contextProvider.get()))
}
