package ru.evtatia.sdk.auth

import org.threeten.bp.OffsetDateTime

/**
 * A server-driven process (login, enrollment, migration, password recovery, …): the server names
 * its next step in every reply. [expireAt] is in server time; past it the process can't go on.
 * [addToBackStack] tells whether the step's screen may be returned to.
 */
interface Process {
    val id: String
    /**
     * Compare with serverTimeRepository's clock, not the device's clock.
     */
    val expireAt: OffsetDateTime
    /**
     * When false, the step's screen can't be returned to.
     */
    val addToBackStack: Boolean
}
