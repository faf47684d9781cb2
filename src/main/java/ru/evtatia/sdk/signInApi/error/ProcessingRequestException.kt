package ru.evtatia.sdk.signInApi.error

/**
 * 202: the request is accepted but its result is not known yet; repeat it after [retryAfter]
 * seconds.
 */
class ProcessingRequestException(
    val retryAfter: Long
) : ApiException()
