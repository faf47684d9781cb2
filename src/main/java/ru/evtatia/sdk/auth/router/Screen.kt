package ru.evtatia.sdk.auth.router

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.ProcessType
import ru.evtatia.sdk.auth.model.Account

/**
 * A screen of the sign-in flows the [Router] is asked to show.
 */
sealed class Screen {

    /**
     * The select-account screen for the [accounts] of the process [processId] of [processType].
     */
    data class SelectAccount(
        val processType: ProcessType,
        val processId: String,
        val expireAt: OffsetDateTime,
        val accounts: List<Account>
    ) : Screen()

    /**
     * The screen of the step [process] is at (entering an identifier, a code, a password, …).
     */
    data class Step(val process: Process) : Screen()

    /**
     * The start of migrating the account [uid], chosen in the process [processId] of
     * [processType].
     */
    data class Migration(
        val processId: String,
        val processType: ProcessType,
        val uid: String,
        val expireAt: OffsetDateTime
    ) : Screen()
}
