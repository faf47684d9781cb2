package ru.evtatia.sdk.signInApi.error

import kotlinx.serialization.Serializable

/**
 * признак того, что запрос принят сервером но окончательный результат запроса еще не известен
 * @property retryAfter таймаут, через который следует повторить запрос
 */
@Serializable
data class ProcessingRequestError(
    val retryAfter: Long,
)
