package ru.evtatia.sdk.auth

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import retrofit2.Response
import ru.evtatia.sdk.auth.model.RequestParametersFailure
import ru.evtatia.sdk.auth.model.RulesViolationErrorResponse
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.TechnicalErrorResponse
import ru.evtatia.sdk.auth.model.TechnicalFailure

/**
 * Reads an HTTP reply of the auth server. Any 2xx with a body is a [Result.Success], whether the
 * body is a process or a process error. Otherwise the body is `{"error": {…}}`: on 400 with a
 * "rule" it is a [RulesViolationFailure], on 400 without one a [RequestParametersFailure] with the
 * raw body; any other status is a [TechnicalFailure] with the error's "retryAfter" (seconds), if
 * any.
 */
fun <T> Response<T>.parseResponse(): Result<T> {
    val body = body()
    if (isSuccessful) {
        // A 2xx with no body, such as 204, is a TechnicalFailure, not a Success.
        return if (body != null) Result.Success(body) else Result.Fail(TechnicalFailure())
    }
    // string() reads and closes the error body, so it can be read only once.
    val raw = errorBody()?.string()
    // A missing or unreadable error object gives null. A 400 then becomes RequestParametersFailure
    // with raw.
    val error = raw?.let { errorObject(it) }
    return if (code() == HTTP_BAD_REQUEST) {
        val rule = error?.let { authGson.fromJson(it, RulesViolationErrorResponse::class.java) }?.rule
        Result.Fail(if (rule != null) RulesViolationFailure(rule) else RequestParametersFailure(raw))
    } else {
        // This covers every non-2xx status except 400, redirects included.
        val retryAfter = error?.let { authGson.fromJson(it, TechnicalErrorResponse::class.java) }?.retryAfter
        Result.Fail(TechnicalFailure(retryAfter))
    }
}

/**
 * The same as [Response.parseResponse], for callers that pass the response.
 */
@JvmName("parseResponseOf")
fun <T> parseResponse(response: Response<T>): Result<T> = response.parseResponse()

private fun errorObject(raw: String): JsonObject? = try {
    // A top level that isn't an object, or an "error" that is absent or not an object, gives null.
    authGson.fromJson(raw, JsonObject::class.java)?.get("error")?.takeIf { it.isJsonObject }?.asJsonObject
} catch (e: JsonParseException) {
    null
}

/**
 * Only this status is read for a rule.
 */
private const val HTTP_BAD_REQUEST = 400
