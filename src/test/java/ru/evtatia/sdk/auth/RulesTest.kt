/*
 * Checks the JSON and HTTP rules the repositories rest on by giving authGson, execute and
 * parseResponse hand-written input. Process replies are picked by their step field, and error
 * replies by an error key with a type inside it. Requests are written with a type field after
 * their own fields. parseResponse sorts Retrofit error responses into failure kinds by status and
 * body, and execute turns exceptions thrown in its block into failures.
 */
package ru.evtatia.sdk.auth

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import ru.evtatia.sdk.auth.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueResponse
import ru.evtatia.sdk.auth.login.method.LoginEnrollmentRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginRequest
import ru.evtatia.sdk.auth.login.model.LoginProcess
import ru.evtatia.sdk.auth.login.model.LoginProcessConfirmPhone
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterOauthCode
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneRawRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneRequest
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.NetworkConnectionFailure
import ru.evtatia.sdk.auth.model.NotNeedMigration
import ru.evtatia.sdk.auth.model.RequestParametersFailure
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.model.UpdateRequireFailure
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessSuccess

/**
 * The rules the flows rest on: how replies are read (steps, errors, times) and how failures are
 * told apart, without a server.
 */
class RulesTest {

    /**
     * OkHttp 3's MediaType.get; every error body built below is labelled as JSON with it.
     */
    private val json = "application/json".let { MediaType.get(it) }

    /**
     * Builds a Retrofit error Response with the given status and body; Retrofit's Response.error
     * rejects codes below 400, so only error statuses can be used here.
     */
    private fun <T> error(code: Int, body: String): Response<T> = Response.error(code, ResponseBody.create(json, body))

    @Test
    fun processIsReadByItsStep() {
        val process = authGson.fromJson(
            """{"id":"p","expireAt":"2030-01-01T10:00:00+03:00","addToBackStack":true,"step":"ConfirmPhone",
               "validUntil":"2030-01-01T09:05:00Z","nextResendFrom":"2030-01-01T09:01:00Z","secretLength":6,"phone":"+7","attemptsLeft":3}""",
            LoginProcess::class.java
        ) as LoginProcessConfirmPhone
        // The +03:00 offset is kept rather than normalised: 10800 seconds / 3600 = 3.
        assertEquals(3, process.expireAt.offset.totalSeconds / 3600)
        assertEquals(6, process.secretLength)
        // The same step name maps to a different class for each process type: here Success reads
        // as a password-recovery success.
        val recovered = authGson.fromJson("""{"id":"p","expireAt":"2030-01-01T10:00:00Z","addToBackStack":false,"step":"Success"}""", PasswordRecoveryProcess::class.java)
        assertTrue(recovered is PasswordRecoveryProcessSuccess)
    }

    @Test
    fun unknownStepOrErrorTypeNeedsAnUpdate() = runBlocking {
        // fromJson runs inside execute's block, so whatever the parse raises for the unknown step
        // is mapped by execute to UpdateRequireFailure instead of escaping the test.
        val unknownStep = execute<LoginProcess> {
            Result.Success(authGson.fromJson("""{"id":"p","expireAt":"2030-01-01T10:00:00Z","step":"Teleport"}""", LoginProcess::class.java))
        }
        assertEquals(Result.Fail<LoginProcess>(UpdateRequireFailure), unknownStep)
        // An error type that is not known is handled the same way as an unknown step.
        val unknownError = execute<LoginEnterIdentifierResponse> {
            Result.Success(authGson.fromJson("""{"error":{"type":"Teleported"}}""", LoginEnterIdentifierResponse::class.java))
        }
        assertEquals(Result.Fail<LoginEnterIdentifierResponse>(UpdateRequireFailure), unknownError)
    }

    @Test
    fun errorKeyPicksTheErrorReplyAndItsKind() {
        // retryAfter is read into ErrorProcessingRequest, here 2; a type with no fields, such as
        // NotNeedMigration, is compared as a single object.
        val processing = authGson.fromJson("""{"error":{"type":"ErrorProcessingRequest","retryAfter":2}}""", LoginEnterIdentifierResponse::class.java)
        assertEquals(ErrorProcessingRequest(2), (processing as LoginEnterIdentifierErrorResponse).error)
        val notNeeded = authGson.fromJson("""{"error":{"type":"NotNeedMigration"}}""", EnrollmentSuggestAccountContinueResponse::class.java)
        assertEquals(NotNeedMigration, (notNeeded as EnrollmentSuggestAccountContinueErrorResponse).error)
    }

    @Test
    fun sberParametersAreReadBesideTheirService() {
        val process = authGson.fromJson(
            """{"id":"p","expireAt":"2030-01-01T10:00:00Z","addToBackStack":true,"step":"EnterOauthCode","oauthService":"Sber",
               "oauthCodeParameters":{"url":"u","clientId":"c","scope":"s","state":"st","nonce":"n"}}""",
            LoginProcess::class.java
        ) as LoginProcessEnterOauthCode
        // The shape of oauthCodeParameters depends on oauthService in the same object, so here the
        // parameters read as that service's own parameter class.
        assertEquals(SberOauthCodeParameters("u", "c", "s", "st", "n"), process.oauthCodeParameters)
    }

    @Test
    fun requestsCarryTheirTypeAndOwnFields() {
        // The null second argument is absent from the output, and the type tag is written after
        // the request's own fields.
        assertEquals(
            """{"origin":"Application","type":"Identifier"}""",
            authGson.toJson(LoginIdentifierRequest(Origin.APPLICATION, null), LoginRequest::class.java)
        )
        // the select screen's enrollment login sends the enrollment process as "enrollmentId"
        assertEquals(
            """{"enrollmentId":"e-1","uid":"u-1","type":"Enrollment"}""",
            authGson.toJson(LoginEnrollmentRequest(enrollmentId = "e-1", uid = "u-1"), LoginRequest::class.java)
        )
        // The raw phone request is written the same way through its base class, with the country
        // code beside the digits.
        assertEquals(
            """{"phone":"79000000001","countryCode":"RU","type":"Raw"}""",
            authGson.toJson(MigrationSetPhoneRawRequest("79000000001", "RU"), MigrationSetPhoneRequest::class.java)
        )
    }

    @Test
    fun httpErrorsBecomeFailures() {
        // A 400 whose error names a rule becomes RulesViolationFailure for that rule; a 400 with
        // only a message becomes RequestParametersFailure carrying the whole body text.
        assertEquals(
            Result.Fail<Any>(RulesViolationFailure(RuleViolationType.PROCESS_EXPIRED)),
            error<Any>(400, """{"error":{"rule":"ProcessExpired"}}""").parseResponse()
        )
        assertEquals(
            Result.Fail<Any>(RequestParametersFailure("""{"error":{"message":"bad"}}""")),
            error<Any>(400, """{"error":{"message":"bad"}}""").parseResponse()
        )
        // A 503 with retryAfter 30 gives TechnicalFailure(30), and a 500 whose body is not JSON
        // gives TechnicalFailure with no retry time; a success passes its body through unchanged.
        assertEquals(Result.Fail<Any>(TechnicalFailure(30)), error<Any>(503, """{"error":{"retryAfter":30}}""").parseResponse())
        assertEquals(Result.Fail<Any>(TechnicalFailure()), error<Any>(500, "oops").parseResponse())
        assertEquals(Result.Success("body"), Response.success("body").parseResponse())
    }

    @Test
    fun thrownProblemsBecomeFailures() = runBlocking {
        // execute maps an IOException to NetworkConnectionFailure with the exception's message,
        // UpdateRequiredException to UpdateRequireFailure, and any other exception to a plain
        // TechnicalFailure.
        assertEquals(Result.Fail<Unit>(NetworkConnectionFailure("refused")), execute<Unit> { throw IOException("refused") })
        assertEquals(Result.Fail<Unit>(UpdateRequireFailure), execute<Unit> { throw UpdateRequiredException() })
        assertEquals(Result.Fail<Unit>(TechnicalFailure()), execute<Unit> { throw IllegalStateException("not an object") })
    }
}
