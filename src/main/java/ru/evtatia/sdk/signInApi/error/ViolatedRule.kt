/*
 * serializable enum of violated rules, where SerialName sets each wire name, so PROCESS_EXPIRED is
 * read and written as ProcessExpired.
 */
package ru.evtatia.sdk.signInApi.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ViolatedRule {
    /** время процесса истекло */
    @SerialName("ProcessExpired")
    PROCESS_EXPIRED,

    /** недопустимый шаг */
    @SerialName("InvalidStep")
    INVALID_STEP
}
