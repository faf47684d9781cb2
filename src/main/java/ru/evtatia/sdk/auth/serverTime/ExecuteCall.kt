package ru.evtatia.sdk.auth.serverTime

import retrofit2.Response
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse

/**
 * [execute]s one call, noting the server's "Date" on the way, and parses its reply.
 */
internal suspend fun <T> ServerTimeRepository.executeCall(call: suspend () -> Response<T>): Result<T> = execute {
    // The date is noted before parsing, so error replies also correct the clock. When call()
    // throws, nothing is noted. OkHttp's getDate gives null for a missing or unparsable header.
    call().also { onServerDate(it.headers().getDate("Date")) }.parseResponse()
}
