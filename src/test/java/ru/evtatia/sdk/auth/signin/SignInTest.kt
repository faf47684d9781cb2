/*
 * Checks the QR sign-in repository and the web landing URL against the AuthStandIn server. Each
 * test opens a QR sign-in for a user, then calls the repository's check, accept or decline with
 * that user's access token. The server records each sign-in's outcome, and the test reads it back
 * to show what a call changed or left alone. The repository maps server replies to Result values:
 * a success, a rule violation, a technical failure, or a processing failure with its retry time.
 */
package ru.evtatia.sdk.auth.signin

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.evtatia.sdk.auth.AuthStandIn
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.model.ProcessingRequestFailure
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.webAuthorization.WebAuthorizationRepositoryProvider
import ru.evtatia.sdk.signInApi.SignInSdk
import ru.evtatia.sdk.signInApi.SignInSdkConfig
import ru.evtatia.sdk.signInApi.model.SigninQrCheckResponse

/**
 * Confirming another device's QR sign-in (signInApi) and a web landing URL, against the auth
 * server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {

    /**
     * A new server for each test, since JUnit makes a new instance of the class per test.
     */
    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    /**
     * By default the token belongs to u-anna, the user the tests open sign-ins for; the base URL
     * is passed without its trailing slashes.
     */
    private fun repository(token: String = standIn.accessToken("u-anna")): SignInRepository =
        SignInRepositoryImpl(SignInSdk.createSignInApi(SignInSdkConfig(standIn.baseUrl.trimEnd('/'), token, isDebug = true)))

    @Test
    fun checkThenAcceptSignsTheBrowserIn() = runBlocking {
        // The browser name given here is what check reports back.
        val id = standIn.openQrSignIn("u-anna", "Firefox on Linux")
        val repository = repository()
        assertEquals(Result.Success(SigninQrCheckResponse("Firefox on Linux")), repository.check(id))
        assertEquals(Result.Success(Unit), repository.accept(id))
        // The server records the sign-in as accepted, not just the call as answered.
        assertEquals("Accepted", standIn.qrSignInOutcome(id))
    }

    @Test
    fun declinedSignInCantBeAcceptedAfter() = runBlocking {
        val id = standIn.openQrSignIn("u-anna", "Chrome on Windows")
        val repository = repository()
        // Checked first, as the sign-in flow does, so the decline follows a check.
        repository.check(id)
        assertEquals(Result.Success(Unit), repository.decline(id))
        // Once declined, accepting is a step out of order, reported as INVALID_STEP.
        assertEquals(Result.Fail<Unit>(RulesViolationFailure(RuleViolationType.INVALID_STEP)), repository.accept(id))
        assertEquals("Declined", standIn.qrSignInOutcome(id))
    }

    @Test
    fun unknownTokenFails() = runBlocking {
        val id = standIn.openQrSignIn("u-anna", "Firefox on Linux")
        // An unknown token gives a technical failure, not a rule violation.
        assertEquals(Result.Fail<SigninQrCheckResponse>(TechnicalFailure()), repository("token-forged").check(id))
        // The sign-in stays at its check stage: the failed call changed nothing.
        assertEquals("Check", standIn.qrSignInOutcome(id))
    }

    @Test
    fun processingAsksToRetryLater() = runBlocking {
        val id = standIn.openQrSignIn("u-anna", "Firefox on Linux")
        val repository = repository()
        // One processing reply asking for a three-second wait.
        standIn.answerProcessing(1, 3)
        // The repository does not retry on its own: the failure comes back carrying the 3 seconds.
        assertEquals(Result.Fail<SigninQrCheckResponse>(ProcessingRequestFailure(3)), repository.check(id))
        // The next call gets a normal reply, since only one processing reply was queued.
        assertTrue(repository.check(id) is Result.Success)
    }

    @Test
    fun landingUrlLeadsToTheTarget() = runBlocking {
        val repository = WebAuthorizationRepositoryProvider.create(RuntimeEnvironment.getApplication(), standIn.baseUrl, true)
        // The !! fails the test if the repository returns no value.
        val landingUrl = repository.getLandingUrl(standIn.accessToken("u-boris"), "https://shop.example/orders").value()!!
        // The target comes last, URL-encoded (':' as %3A, '/' as %2F); the URL is the failure
        // message.
        assertTrue(landingUrl, landingUrl.startsWith(standIn.baseUrl) && landingUrl.endsWith("targetUrl=https%3A%2F%2Fshop.example%2Forders"))
    }
}
