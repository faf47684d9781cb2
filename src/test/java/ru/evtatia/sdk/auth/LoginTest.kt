/*
 * Runs the login flows through the repository against a new local auth server per test. Every step
 * takes the id of the process that the previous reply returned, and codes the server sends are
 * read back by that id. The helpers start a login, enter an identifier and carry a password step
 * through to a token. The tests cover phone and e-mail codes, a resend, a choice between accounts
 * and an OAuth code. They also cover the refusals for an unknown identifier, a wrong password and
 * a step out of order.
 */
package ru.evtatia.sdk.auth

import android.app.Application
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evtatia.sdk.auth.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.login.method.LoginAcquireAuthorizationSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResendSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeSberRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginOauthRequest
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.login.model.LoginProcess
import ru.evtatia.sdk.auth.login.model.LoginProcessAcquireAuthorization
import ru.evtatia.sdk.auth.login.model.LoginProcessChooseAccount
import ru.evtatia.sdk.auth.login.model.LoginProcessConfirmEmail
import ru.evtatia.sdk.auth.login.model.LoginProcessConfirmPhone
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterIdentifier
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterOauthCode
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterPassword
import ru.evtatia.sdk.auth.login.model.LoginProcessSuccess
import ru.evtatia.sdk.auth.model.NotRegistered
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure

/**
 * The login job through the SDK's entry (EvtaTiaAuth) against the auth server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTest {

    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    /**
     * Built lazily, so the server starts only when the first test step reads its base URL.
     */
    private val repository: LoginRepository by lazy {
        EvtaTiaAuth.provideLoginRepository(RuntimeEnvironment.getApplication(), "shop-app", standIn.baseUrl, true)
    }

    private suspend fun start(): LoginProcessEnterIdentifier {
        // Any reply other than a success with an enter-identifier process breaks a cast and fails
        // the test.
        val started = repository.login(LoginIdentifierRequest(Origin.APPLICATION, null)).value() as LoginSuccessResponse
        return started.process as LoginProcessEnterIdentifier
    }

    private suspend fun enterIdentifier(value: String): LoginProcess {
        // Starts a new login on each call, so tests never share a process.
        val process = start()
        val reply = repository.enterIdentifier(process.id, LoginEnterIdentifierRequest(value)).value()
        return (reply as LoginEnterIdentifierSuccessResponse).process
    }

    private suspend fun passwordToToken(process: LoginProcessEnterPassword, password: String): LoginProcessSuccess {
        // Runs the password and authorization steps, checking on the way that the acquire step
        // carries the application title.
        val entered = repository.enterPassword(process.id, LoginEnterPasswordRequest(password)).value() as LoginEnterPasswordSuccessResponse
        val acquire = entered.process as LoginProcessAcquireAuthorization
        assertEquals("Кораблик", acquire.applicationInfo?.title)
        val acquired = repository.acquireAuthorization(acquire.id).value() as LoginAcquireAuthorizationSuccessResponse
        return acquired.process as LoginProcessSuccess
    }

    @Test
    fun phoneCodeWithResendThenPasswordGivesToken() = runBlocking {
        // The identifier is typed with spaces and dashes; the process reports it normalised to
        // +79000000002.
        val confirm = enterIdentifier("+7 900 000-00-02") as LoginProcessConfirmPhone
        assertEquals("+79000000002", confirm.phone)
        // The first code is kept before the resend so that it can later be tried as a stale code.
        val firstCode = standIn.lastCode(confirm.id)
        val resent = (repository.confirmPhoneResend(confirm.id).value() as LoginConfirmPhoneResendSuccessResponse).process
        assertTrue(resent is LoginProcessConfirmPhone)
        val code = standIn.lastCode(confirm.id)
        // The branch runs only if the resend issued a different code; an identical code leaves
        // nothing stale to try.
        if (code != firstCode) {
            // the first code no longer counts: a wrong attempt answers the same step with one attempt less
            val wrong = (repository.confirmPhone(confirm.id, LoginConfirmPhoneRequest(firstCode)).value() as LoginConfirmPhoneSuccessResponse).process
            assertEquals(2, (wrong as LoginProcessConfirmPhone).attemptsLeft)
        }
        val confirmed = (repository.confirmPhone(confirm.id, LoginConfirmPhoneRequest(code)).value() as LoginConfirmPhoneSuccessResponse).process
        // The cast in the argument also smart-casts confirmed, which is why its account can be
        // read on the next line.
        val success = passwordToToken(confirmed as LoginProcessEnterPassword, "secret2")
        assertEquals("u-boris", confirmed.account?.uid)
        assertTrue(success.accessToken.startsWith("token-u-boris-"))
        // A plain identifier login binds no social account, so this result stays null, unlike in
        // the OAuth test.
        assertEquals(null, success.bindSocialAccountResult)
    }

    @Test
    fun emailCodeThenPassword() = runBlocking {
        val confirm = enterIdentifier("anna@example.com") as LoginProcessConfirmEmail
        assertEquals(6, confirm.secretLength)
        val confirmed = (repository.confirmEmail(confirm.id, LoginConfirmEmailRequest(standIn.lastCode(confirm.id))).value() as LoginConfirmEmailSuccessResponse).process
        assertTrue(passwordToToken(confirmed as LoginProcessEnterPassword, "qwerty1").accessToken.startsWith("token-u-anna-"))
    }

    @Test
    fun phoneOfTwoAccountsAsksToChooseOne() = runBlocking {
        // This number, given without a plus, belongs to two accounts, so the confirmed phone leads
        // to a choice instead of a password.
        val confirm = enterIdentifier("79000000001") as LoginProcessConfirmPhone
        val choose = (repository.confirmPhone(confirm.id, LoginConfirmPhoneRequest(standIn.lastCode(confirm.id))).value() as LoginConfirmPhoneSuccessResponse).process as LoginProcessChooseAccount
        // Each account is paired with its migrationRequired flag; only u-anna-old needs migration,
        // which MigrationTest builds on.
        assertEquals(listOf("u-anna" to false, "u-anna-old" to true), choose.accounts.map { it.uid to it.migrationRequired })
        val chosen = (repository.chooseAccount(processId = choose.id, chooseAccountRequest = LoginChooseAccountRequest("u-anna")).value() as LoginChooseAccountSuccessResponse).process
        // Choosing u-anna moves to her password step, whose account title is her e-mail.
        assertEquals("anna@example.com", (chosen as LoginProcessEnterPassword).account?.title)
    }

    @Test
    fun sberOauthCodeGivesTokenAndBindsTheAccount() = runBlocking {
        val started = repository.login(LoginOauthRequest(Origin.APPLICATION, OauthServiceProvider.SBER, "shop-app")).value() as LoginSuccessResponse
        val enterCode = started.process as LoginProcessEnterOauthCode
        // The provider's parameters carry a state value that must be echoed back alongside the
        // code and the redirect value.
        val params = enterCode.oauthCodeParameters as SberOauthCodeParameters
        val entered = repository.enterOauthCode(enterCode.id, LoginEnterOauthCodeSberRequest("sber-code", params.state, "shopapp://sber")).value() as LoginEnterOauthCodeSuccessResponse
        // The entered process goes straight to acquireAuthorization by its id, with no password
        // step.
        val acquired = repository.acquireAuthorization(entered.process.id).value() as LoginAcquireAuthorizationSuccessResponse
        // A login started through OauthServiceProvider.SBER reports the account binding as
        // SUCCESS.
        assertEquals(BindSocialAccountResult.SUCCESS, (acquired.process as LoginProcessSuccess).bindSocialAccountResult)
    }

    @Test
    fun unknownIdentifierIsNotRegistered() = runBlocking {
        val process = start()
        // An unknown identifier is not a failed call: the reply is a value, an error response
        // carrying NotRegistered.
        val reply = repository.enterIdentifier(process.id, LoginEnterIdentifierRequest("nobody@example.com")).value()
        assertEquals(NotRegistered, (reply as LoginEnterIdentifierErrorResponse).error)
    }

    @Test
    fun wrongPasswordIsARuleViolation() = runBlocking {
        // This login name skips code confirmation and goes straight to the password step.
        val enterPassword = enterIdentifier("anna_old") as LoginProcessEnterPassword
        val result = repository.enterPassword(enterPassword.id, LoginEnterPasswordRequest("nope"))
        // A wrong password, unlike an unknown identifier, comes back as Result.Fail with
        // INVALID_ACCESS_CODE, and value() of that Fail is null.
        assertEquals(Result.Fail<Any>(RulesViolationFailure(RuleViolationType.INVALID_ACCESS_CODE)), result)
        assertEquals(null, result.value())
    }

    @Test
    fun stepOutOfTurnIsInvalidStep() = runBlocking {
        val process = start()
        // The process is still at the identifier step, so a password sent to it is refused as
        // INVALID_STEP.
        val result = repository.enterPassword(process.id, LoginEnterPasswordRequest("qwerty1"))
        assertEquals(Result.Fail<Any>(RulesViolationFailure(RuleViolationType.INVALID_STEP)), result)
    }
}
