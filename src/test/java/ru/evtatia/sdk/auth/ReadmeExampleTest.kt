/*
 * Runs the whole password login in the README's form, then reads the account with the token it
 * yields. Each login call takes the id of the process the previous reply returned. Each reply is
 * cast to that step's success type, so any other reply throws and fails the test. Both
 * repositories are pointed at standIn.baseUrl, and the e-mail code comes from AuthStandIn by
 * process id.
 */
package ru.evtatia.sdk.auth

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
import ru.evtatia.sdk.auth.login.method.LoginAcquireAuthorizationSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.login.model.LoginProcessSuccess

/**
 * The README's example, as written there, against the auth server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadmeExampleTest {

    private val standIn = AuthStandIn()

    /**
     * JUnit makes a new instance for each test, so each test gets its own AuthStandIn, which is
     * closed here when the test ends.
     */
    @After
    fun stopStandIn() = standIn.close()

    @Test
    fun loginAsInTheReadme() {
        val context = RuntimeEnvironment.getApplication()
        // Reads the code when it is called, by process id, so it returns the code issued for the
        // step whose id it is given.
        val code = { processId: String -> standIn.lastCode(processId) }
        val host = standIn.baseUrl
        // --- the README example ---
        val login = EvtaTiaAuth.provideLoginRepository(context, clientId = "shop-app", evtaTiaAuthHost = host, isDebug = true)
        val token = runBlocking {
            var process = (login.login(LoginIdentifierRequest(Origin.APPLICATION, null)).value() as LoginSuccessResponse).process
            process = (login.enterIdentifier(process.id, LoginEnterIdentifierRequest("boris@example.com")).value() as LoginEnterIdentifierSuccessResponse).process
            // Called with the id of the confirm-email process that enterIdentifier returned.
            process = (login.confirmEmail(process.id, LoginConfirmEmailRequest(code(process.id))).value() as LoginConfirmEmailSuccessResponse).process
            process = (login.enterPassword(process.id, LoginEnterPasswordRequest("secret2")).value() as LoginEnterPasswordSuccessResponse).process
            // acquireAuthorization takes no request body, and its final process is cast to
            // LoginProcessSuccess, which carries the access token.
            process = (login.acquireAuthorization(process.id).value() as LoginAcquireAuthorizationSuccessResponse).process
            (process as LoginProcessSuccess).accessToken
        }
        val account = runBlocking {
            EvtaTiaAuth.provideAccountRepository(context, evtaTiaAuthHost = host, isDebug = true).account(token).value()
        }
        // ---
        assertTrue(token.startsWith("token-u-boris-"))
        // The token must start with the uid it was issued for, and the account read with it must
        // show the e-mail entered at the identifier step.
        assertEquals("boris@example.com", account?.email?.title)
    }
}
