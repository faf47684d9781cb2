/*
 * Builds the Ktor HttpClient for the sign-in API from a SignInSdkConfig. Each call creates a new
 * platform engine, then configures four parts: JSON decoding, a default request that adds the base
 * URL, auth and optional headers, a validator that turns HTTP statuses into typed exceptions, and
 * body-level logging through Napier. The validator decodes error bodies with receive, so it relies
 * on the JSON serializer installed by setupJson.
 */
package ru.evtatia.sdk.signInApi

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.receive
import io.ktor.client.features.HttpResponseValidator
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import ru.evtatia.sdk.signInApi.error.ErrorResponse
import ru.evtatia.sdk.signInApi.error.InvalidTokenException
import ru.evtatia.sdk.signInApi.error.PermissionErrorException
import ru.evtatia.sdk.signInApi.error.ProcessingRequestError
import ru.evtatia.sdk.signInApi.error.ProcessingRequestException
import ru.evtatia.sdk.signInApi.error.RuleViolationError
import ru.evtatia.sdk.signInApi.error.RuleViolationException
import ru.evtatia.sdk.signInApi.error.TechnicalErrorException

object HttpClientFactory {

    /**
     * Passed as the engine timeout in createHttpEngine.
     */
    private const val DEFAULT_TIMEOUT_SEC = 30L
    private const val HEADER_X_APPLICATION_USER_AGENT = "X-Application-User-Agent"

    /**
     * Runs for every request made with the client, adding the host, base path, headers and JSON
     * content type.
     */
    private fun HttpClientConfig<*>.setupDefaultRequest(config: SignInSdkConfig) {
        defaultRequest {

            // Prefix the request path with the configured host and the API base path
            url {
                protocol = URLProtocol.HTTPS
                // The request's own path is appended after the host's path and the fixed API
                // prefix. For example, a host path "/base" and a request path "/check" give
                // "/base/api/yooid/v1/check".
                takeFrom(URLBuilder().takeFrom(config.host).apply {
                    encodedPath = encodedPath + "/api/yooid/v1" + this@defaultRequest.url.encodedPath
                })
            }
            // Applying HttpHeaders lets Authorization, UserAgent and AcceptLanguage resolve as its
            // constants. Each optional header is added only when its config value is non-null.
            HttpHeaders.apply {
                header(this.Authorization, "Bearer ${config.token}")
                config.userAgent?.let { header(UserAgent, it) }
                config.applicationUserAgent?.let { header(HEADER_X_APPLICATION_USER_AGENT, it) }
                config.acceptLanguage?.let { header(AcceptLanguage, it) }
            }

            contentType(ContentType.Application.Json)
        }
    }

    private fun HttpClientConfig<*>.setupHttpResponseValidator() {
        // This turns off Ktor's built-in status checks, so every status goes through the validator
        // below.
        expectSuccess = false

        HttpResponseValidator {
            validateResponse { response ->
                when (response.status.value) {
                    HttpStatusCode.OK.value -> return@validateResponse

                    HttpStatusCode.Accepted.value -> {
                        val processingRequestError = response.receive<ErrorResponse<ProcessingRequestError>>()
                        throw ProcessingRequestException(processingRequestError.error.retryAfter)
                    }
                    HttpStatusCode.Forbidden.value -> throw PermissionErrorException()
                    HttpStatusCode.BadRequest.value -> {
                        val ruleResponse = response.receive<ErrorResponse<RuleViolationError>>()
                        throw RuleViolationException(ruleResponse.error.rule)
                    }

                    HttpStatusCode.Unauthorized.value -> throw InvalidTokenException()
                }

                // Any status not matched above, such as 201, 404 or 500, ends here with the
                // response's string form.
                throw TechnicalErrorException(response.toString())
            }
        }
    }

    private fun HttpClientConfig<*>.setupJson() {
        install(JsonFeature) {
            serializer = KotlinxSerializer(
                Json {
                    // With this setting, extra fields in server responses do not make decoding
                    // fail.
                    ignoreUnknownKeys = true
                    prettyPrint = false
                }
            )
        }
    }

    private fun HttpClientConfig<*>.setupLogging() {
        install(Logging) {
            // BODY level logs requests and responses in full, and each line goes to Napier debug
            // under the "HttpClient" tag.
            level = LogLevel.BODY
            logger = object : Logger {
                override fun log(message: String) {
                    Napier.d(message, tag = "HttpClient")
                }
            }
        }
    }

    /**
     * Returns a new client on every call, so the caller owns it and must close it.
     */
    fun createHttpClient(config: SignInSdkConfig) = HttpClient(
        Platform.createHttpEngine(
            timeout = DEFAULT_TIMEOUT_SEC,
            isDebug = config.isDebug
        )
    ) {
        setupJson()
        setupDefaultRequest(config)
        setupHttpResponseValidator()
        setupLogging()
    }
}
