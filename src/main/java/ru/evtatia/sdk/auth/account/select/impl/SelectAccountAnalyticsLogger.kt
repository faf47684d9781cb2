/*
 * Turns the SendAnalyticsForScreen action, while the screen is in the Content state, into one
 * screen event chosen by process type and forwards it to the shared AnalyticsLogger.
 * SelectAccountBusinessLogic calls it for every action before reducing that action; all other
 * actions are ignored.
 */
package ru.evtatia.sdk.auth.account.select.impl

import ru.evtatia.sdk.auth.ProcessType
import ru.evtatia.sdk.auth.account.select.SelectAccount
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.analytics.LoginChoiceAccount
import ru.evtatia.sdk.auth.analytics.MigrationChoiceAccount
import ru.evtatia.sdk.auth.analytics.RegistrationChoiceAccount

internal class SelectAccountAnalyticsLogger(
    private val analyticsLogger: AnalyticsLogger
) : SelectAccount.AnalyticsLogger {

    override fun invoke(state: SelectAccount.State, action: SelectAccount.Action) {
        when (state) {
            is SelectAccount.State.Content -> when (action) {
                is SelectAccount.Action.SendAnalyticsForScreen -> {
                    // Only login, enrollment and migration have an event; any other process type,
                    // password recovery included, returns without logging anything.
                    val event = when (action.processType) {
                        ProcessType.LOGIN -> LoginChoiceAccount
                        ProcessType.ENROLLMENT -> RegistrationChoiceAccount
                        ProcessType.MIGRATION -> MigrationChoiceAccount
                        else -> return
                    }
                    analyticsLogger.onNewEvent(event)
                }
                else -> { /* ignore*/
                }
            }
        }
    }
}
