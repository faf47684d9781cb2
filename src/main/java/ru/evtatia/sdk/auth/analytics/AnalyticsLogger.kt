package ru.evtatia.sdk.auth.analytics

/**
 * The host application's analytics: it hears the SDK's [AnalyticsEvent]s.
 */
interface AnalyticsLogger {
    /**
     * Each event arrives as its singleton; its toString gives the event's name.
     */
    fun onNewEvent(event: AnalyticsEvent)
}
