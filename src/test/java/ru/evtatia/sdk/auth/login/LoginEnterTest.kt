/*
 * Drives the login store's enter-identifier step against the AuthStandIn server under Robolectric.
 * A test first opens a login process through the repository to get its id, then sends one
 * EnterIdentifier action to a fresh store and waits for the first effect. The server is told
 * beforehand how many "still processing" replies to give and how many seconds each asks to wait.
 * Elapsed time and the server's call count then show how the store retries.
 */
package ru.evtatia.sdk.auth.login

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
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.Origin
import ru.evtatia.sdk.auth.login.impl.LoginEnterViewModelFactory
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.login.model.LoginProcessConfirmEmail
import ru.evtatia.sdk.auth.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.model.FeatureFailure
import ru.evtatia.sdk.kassa.payments.awaitEffect

/**
 * The login's enter-identifier feature (login/impl, login/commands) through its store: the retry
 * while the server is still processing, in seconds, and at most five calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginEnterTest {

    private val standIn = AuthStandIn()
    /**
     * Lazy, so the Robolectric application is read only when a test first uses the repository,
     * inside the test run.
     */
    private val repository by lazy {
        EvtaTiaAuth.provideLoginRepository(RuntimeEnvironment.getApplication(), "shop-app", standIn.baseUrl, true)
    }

    /**
     * Closes the server after each test, so call counts and queued replies never carry into the
     * next test.
     */
    @After
    fun stopStandIn() = standIn.close()

    /**
     * The cast throws if the login reply is not a LoginSuccessResponse, failing the test before
     * the identifier step.
     */
    private fun processId() = runBlocking {
        (repository.login(LoginIdentifierRequest(Origin.APPLICATION, null)).value() as LoginSuccessResponse).process.id
    }

    /**
     * A new store on each call, so no state from an earlier action can affect the effect awaited
     * here.
     */
    private fun enter(processId: String): LoginEnter.Effect {
        val store = LoginEnterViewModelFactory(repository).create()
        store.handleAction(LoginEnter.Action.EnterIdentifier(processId, "boris@example.com"))
        return store.awaitEffect()
    }

    @Test
    fun identifierIsRetriedAfterRetryAfterSeconds() {
        val processId = processId()
        // Two processing replies that each ask for a one-second wait, then a normal reply: three
        // identifier calls in all.
        standIn.answerProcessing(2, 1)
        val started = System.currentTimeMillis()

        val effect = enter(processId)

        assertTrue((effect as LoginEnter.Effect.ShowNextStep).process is LoginProcessConfirmEmail)
        // At least 2000 ms shows the store waited the given seconds between calls instead of
        // retrying at once.
        assertTrue("two waits of a second each", System.currentTimeMillis() - started >= 2000)
        // One login call to open the process plus three identifier calls.
        assertEquals(1 + 3, standIn.calls())
    }

    @Test
    fun fifthProcessingReplyIsPassedOn() {
        val processId = processId()
        // Ten processing replies with no wait, more than the store will try, so it gives up before
        // they run out.
        standIn.answerProcessing(10, 0)

        val effect = enter(processId)

        // The fifth processing reply becomes a failure carrying that reply's retry time, here 0.
        assertEquals(LoginEnter.Effect.ShowFailure(FeatureFailure(ErrorProcessingRequest(0))), effect)
        // One login call plus exactly five identifier calls, not ten.
        assertEquals(1 + 5, standIn.calls())
    }
}
