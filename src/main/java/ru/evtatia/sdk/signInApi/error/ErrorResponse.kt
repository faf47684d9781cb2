/*
 * generic serializable wrapper putting a typed error payload under the error field.
 */
package ru.evtatia.sdk.signInApi.error

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorResponse<T>(
    val error: T,
)
