package ru.evtatia.sdk.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The server has taken the request but has no result yet: send the same request again.
 *
 * @param retryAfter recommended time in seconds after which to resend the request; null means at
 * once.
 */
@Parcelize
data class ErrorProcessingRequest(val retryAfter: Int?) : ProcessError()
