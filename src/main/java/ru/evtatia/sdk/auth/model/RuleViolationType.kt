/*
 * Lists the business rules a user can violate; Gson matches each constant to the PascalCase name
 * in its SerializedName annotation, not to the constant's own name.
 */
package ru.evtatia.sdk.auth.model

import com.google.gson.annotations.SerializedName

/**
 * Violated rules.
 */
enum class RuleViolationType {
    @SerializedName("InvalidAccessCode")
    INVALID_ACCESS_CODE,

    @SerializedName("AuthorizationRevoked")
    AUTHORIZATION_REVOKED,

    @SerializedName("UnsupportedSocialAccount")
    UNSUPPORTED_SOCIAL_ACCOUNT,

    @SerializedName("ProcessExpired")
    PROCESS_EXPIRED,

    @SerializedName("InvalidStep")
    INVALID_STEP
}
