package ru.evtatia.sdk.auth.model

import com.google.gson.annotations.SerializedName

/**
 * A technical error returned from the server.
 *
 * @param retryAfter - recommended time in seconds after which to resend the request.
 */
data class TechnicalErrorResponse(@SerializedName("retryAfter") val retryAfter: Long?) : ErrorResponse()
