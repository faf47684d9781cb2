/*
 * Describes a suggest-account call for enrollment process enrollmentProcessId, with transform
 * mapping its result to an ACTION; it carries no uid.
 */
package ru.evtatia.sdk.auth.account.select.commands

import app.mvi.Command
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueResponse

class EnrollmentCommand<ACTION>(
    val enrollmentProcessId: String,
    override val transform: (Result<EnrollmentSuggestAccountContinueResponse>) -> ACTION
) : Command<Result<EnrollmentSuggestAccountContinueResponse>, ACTION>
