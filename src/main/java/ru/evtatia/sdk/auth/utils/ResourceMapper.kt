/*
 * Turns each kind of Failure into a localized message from the module's string resources; several
 * failure kinds share one text.
 */
package ru.evtatia.sdk.auth.utils

import android.content.Context
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.Failure
import ru.evtatia.sdk.auth.model.FeatureFailure
import ru.evtatia.sdk.auth.model.NetworkConnectionFailure
import ru.evtatia.sdk.auth.model.NotNeedMigration
import ru.evtatia.sdk.auth.model.NotRegistered
import ru.evtatia.sdk.auth.model.ProcessingRequestFailure
import ru.evtatia.sdk.auth.model.RequestParametersFailure
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.SberIdFailure
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.model.UpdateRequireFailure

/**
 * The text shown to the user for a [Failure] (the "failure mapper" of the DI modules).
 */
class ResourceMapper(private val context: Context) {

    /**
     * A when used as an expression with no else must be exhaustive, so Failure and the type of
     * processError are sealed, and a new subtype will not compile until it gets a branch here.
     * RulesViolationFailure is split by rule: PROCESS_EXPIRED gets its own text and every other
     * rule gets the general rules text. NotNeedMigration reuses the rules text,
     * ErrorProcessingRequest reuses the processing text, and RequestParametersFailure and
     * TechnicalFailure share the technical text.
     */
    fun map(failure: Failure): String = context.getString(
        when (failure) {
            is NetworkConnectionFailure -> R.string.auth_failure_network
            is ProcessingRequestFailure -> R.string.auth_failure_processing
            is UpdateRequireFailure -> R.string.auth_failure_update_required
            is SberIdFailure -> R.string.auth_failure_sber_id
            is RulesViolationFailure ->
                if (failure.rule == RuleViolationType.PROCESS_EXPIRED) R.string.auth_failure_process_expired
                else R.string.auth_failure_rules
            is FeatureFailure -> when (failure.processError) {
                is NotRegistered -> R.string.auth_failure_not_registered
                is ErrorProcessingRequest -> R.string.auth_failure_processing
                is NotNeedMigration -> R.string.auth_failure_rules
            }
            is RequestParametersFailure, is TechnicalFailure -> R.string.auth_failure_technical
        }
    )
}
