/*
 * Maps the sign-in API's violated rules onto this module's rule type.
 */
@file:JvmName("RuleViolationTypeKt")

package ru.evtatia.sdk.auth.model

import ru.evtatia.sdk.signInApi.error.ViolatedRule

/**
 * Converts to [RuleViolationType] sign-in api [ViolatedRule]
 */
fun ViolatedRule.toRuleViolationType(): RuleViolationType {
    // The when has no else branch, so every ViolatedRule value needs a branch here;
    // INVALID_ACCESS_CODE, AUTHORIZATION_REVOKED and UNSUPPORTED_SOCIAL_ACCOUNT are never
    // produced.
    return when (this) {
        ViolatedRule.PROCESS_EXPIRED -> RuleViolationType.PROCESS_EXPIRED
        ViolatedRule.INVALID_STEP -> RuleViolationType.INVALID_STEP
    }
}
