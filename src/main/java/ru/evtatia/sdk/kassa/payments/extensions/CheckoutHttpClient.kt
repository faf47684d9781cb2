package ru.evtatia.sdk.kassa.payments.extensions

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter

/**
 * MediaType.get throws on a malformed type. This one is fixed, so it parses once when the file
 * loads.
 */
private val JSON = MediaType.get("application/json; charset=utf-8")

/**
 * The SDK's client of the payment server: sends a JSON body (or a GET without one), reads the JSON
 * reply, and turns an error reply into [ApiMethodException]. Every failure is reported.
 */
class CheckoutHttpClient(private val okHttpClient: OkHttpClient, private val errorReporter: ErrorReporter) {

    // execute() blocks, so the call runs on the IO dispatcher, not the caller's thread.
    suspend fun call(url: String, body: JsonObject? = null, headers: Map<String, String> = emptyMap()): JsonObject =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url)
            // header() replaces any earlier value of the same name.
            headers.forEach { (name, value) -> request.header(name, value) }
            // With no body the builder stays a GET. A body makes it a POST of the object's JSON
            // text.
            body?.let { request.post(RequestBody.create(JSON, it.toString())) }
            try {
                okHttpClient.newCall(request.build()).execute().use { response ->
                    val reply = JsonParser.parseString(response.body()?.string().orEmpty().ifEmpty { "{}" }).asJsonObject
                    if (!response.isSuccessful) {
                        val error = reply.getAsJsonObject("error")
                        // A reply without an "error" object gives a null type and message.
                        throw ApiMethodException(error?.get("type")?.asString, error?.get("message")?.asString)
                    }
                    reply
                }
            } catch (e: Exception) {
                // This catches the ApiMethodException thrown above too, so refusals are reported
                // like network and parse failures. Each is rethrown unchanged.
                errorReporter.report(e)
                throw e
            }
        }
}

/** The payment server refused a call: the error's [type] and message. */
class ApiMethodException(val type: String?, message: String?) : Exception(message)
