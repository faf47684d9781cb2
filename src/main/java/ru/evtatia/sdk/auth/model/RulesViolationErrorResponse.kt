package ru.evtatia.sdk.auth.model

/**
 * When an user does not meet requirements of business rules.
 *
 * @param rule - violated rule type.
 */
data class RulesViolationErrorResponse(val rule: RuleViolationType?) : ErrorResponse()
