package ru.evtatia.sdk.kassa.payments.metrics

import com.google.gson.JsonObject
import com.yandex.metrica.IReporter

/** Reports the SDK's failures to the analytics reporter. */
class ErrorReporter(private val reporter: IReporter) {

    /**
     * Sends the event "error" with the exception's simple class name and message. For example
     * {"type":"ApiMethodException","message":"..."}, where a null message becomes JSON null.
     */
    fun report(e: Throwable) {
        reporter.reportEvent("error", JsonObject().apply {
            addProperty("type", e.javaClass.simpleName)
            addProperty("message", e.message)
        }.toString())
    }
}

/** Reports the SDK's own events (what happened inside) with their parameters. */
open class EventReporter(private val reporter: IReporter) {

    /**
     * Each parameter becomes a string property. An empty map sends "{}".
     */
    fun report(name: String, params: Map<String, String> = emptyMap()) {
        reporter.reportEvent(name, JsonObject().apply { params.forEach(::addProperty) }.toString())
    }
}

/** Reports what the user did on the SDK's screens. */
class ActionReporter(reporter: IReporter) : EventReporter(reporter)

/** The reporter of the SDK's usage statistics. */
class StatsReporter(reporter: IReporter)
