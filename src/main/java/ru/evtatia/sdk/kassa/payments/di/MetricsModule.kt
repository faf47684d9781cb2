/*
 * Sets up the SDK's analytics. One reporter from the analytics library, keyed by an API key in the
 * SDK's resources, feeds four wrappers for errors, events, user actions and statistics. The
 * aggregator joins the action reporter with the payment counter and the screen timer. Every
 * factory calls its module method on each get(), so without caching in the component each consumer
 * gets its own wrapper, all forwarding to whatever IReporter the reporter provider returns.
 * ErrorReporter is also the one the HTTP client reports failed calls through.
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.Context
import com.yandex.metrica.IReporter
import com.yandex.metrica.YandexMetrica
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.R
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsAggregator
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsTimer
import ru.evtatia.sdk.kassa.payments.metrics.StatsReporter

/** The SDK's own analytics reporter (its API key in the resources). */
@Module
class ReporterModule {

    /**
     * The key string is read from resources on every call, so an app resource overriding
     * kassa_metrica_api_key changes which key the reporter is asked for.
     */
    @Provides
    fun reporter(context: Context): IReporter = YandexMetrica.getReporter(context, context.getString(R.string.kassa_metrica_api_key))
}

/** What the SDK reports: errors, events, the user's actions and statistics. */
@Module
class MetricsModule {

    @Provides
    fun errorReporter(reporter: IReporter) = ErrorReporter(reporter)

    @Provides
    fun eventReporter(reporter: IReporter) = EventReporter(reporter)

    /**
     * ActionReporter extends EventReporter, so user actions go out as named events with string
     * parameters through the same reportEvent call.
     */
    @Provides
    fun actionReporter(reporter: IReporter) = ActionReporter(reporter)

    @Provides
    fun statsReporter(reporter: IReporter) = StatsReporter(reporter)

    /**
     * The aggregator gets the action reporter, the counter and the timer, never IReporter itself.
     */
    @Provides
    fun metricsAggregator(actionReporter: ActionReporter, metricsCounter: MetricsCounter, metricsTimer: MetricsTimer) =
        MetricsAggregator(actionReporter, metricsCounter, metricsTimer)
}

class ReporterFactory(val module: ReporterModule, val contextProvider: Provider<Context>) : Factory<IReporter> {
    override fun get(): IReporter = Preconditions.checkNotNullFromProvides(module.reporter(contextProvider.get()))
}

class ErrorReporterFactory(
    val module: MetricsModule,
    val testParametersProvider: Provider<TestParameters>,
    val reporterProvider: Provider<IReporter>
) : Factory<ErrorReporter> {
    override fun get(): ErrorReporter = Preconditions.checkNotNullFromProvides(module.errorReporter(reporterProvider.get()))
}

class EventReporterFactory(val module: MetricsModule, val reporterProvider: Provider<IReporter>) : Factory<EventReporter> {
    override fun get(): EventReporter = Preconditions.checkNotNullFromProvides(module.eventReporter(reporterProvider.get()))
}

class ActionReporterFactory(val module: MetricsModule, val reporterProvider: Provider<IReporter>) : Factory<ActionReporter> {
    override fun get(): ActionReporter = Preconditions.checkNotNullFromProvides(module.actionReporter(reporterProvider.get()))
}

class StatsReporterFactory(val module: MetricsModule, val reporterProvider: Provider<IReporter>) : Factory<StatsReporter> {
    override fun get(): StatsReporter = Preconditions.checkNotNullFromProvides(module.statsReporter(reporterProvider.get()))
}

class MetricsAggregatorFactory(
    val module: MetricsModule,
    val actionReporterProvider: Provider<ActionReporter>,
    val metricsCounterProvider: Provider<MetricsCounter>,
    val metricsTimerProvider: Provider<MetricsTimer>
) : Factory<MetricsAggregator> {
    override fun get(): MetricsAggregator = Preconditions.checkNotNullFromProvides(
        module.metricsAggregator(actionReporterProvider.get(), metricsCounterProvider.get(), metricsTimerProvider.get())
    )
}
