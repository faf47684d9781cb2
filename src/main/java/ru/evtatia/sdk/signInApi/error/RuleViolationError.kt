package ru.evtatia.sdk.signInApi.error

import kotlinx.serialization.Serializable

/**
 * ошибка, которая возвращается, когда не выполняется правило для успешного запроса
 */
@Serializable
data class RuleViolationError(
    val rule: ViolatedRule
)
