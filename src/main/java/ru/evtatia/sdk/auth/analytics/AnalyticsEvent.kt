package ru.evtatia.sdk.auth.analytics

/**
 * An event the SDK reports to the host's [AnalyticsLogger].
 */
sealed class AnalyticsEvent {
    /**
     * Each event prints as its class name, e.g. "LoginChoiceAccount", not as an object hash.
     */
    override fun toString(): String = javaClass.simpleName
}

/**
 * The select-account screen was shown during a login.
 */
object LoginChoiceAccount : AnalyticsEvent()

/**
 * The select-account screen was shown during an enrollment (registration).
 */
object RegistrationChoiceAccount : AnalyticsEvent()

/**
 * The select-account screen was shown during a migration.
 */
object MigrationChoiceAccount : AnalyticsEvent()
