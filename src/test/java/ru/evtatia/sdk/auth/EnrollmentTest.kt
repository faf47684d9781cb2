/*
 * Walks the enrollment flow one repository call at a time. Each reply carries a process whose id
 * addresses the next call, and each confirmation code is read from the server by that id. The
 * shared helper covers phone and e-mail confirmation. The tests then branch on whether the phone
 * already belongs to an account and finish with a password and an authorization step that yields a
 * token.
 */
package ru.evtatia.sdk.auth

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentAcquireAuthorizationSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentIdentifierRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueSuccessResponse
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcess
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessAcquireAuthorization
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessConfirmEmail
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessConfirmPhone
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetEmail
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetPassword
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetPhone
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSuccess
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSuggestAccount

/**
 * The enrollment job through the SDK's entry against the auth server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnrollmentTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own server, stopped in
     * stopStandIn.
     */
    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    /**
     * Built on first use; reading standIn.baseUrl here is what starts the lazily created server.
     */
    private val repository: EnrollmentRepository by lazy {
        EvtaTiaAuth.provideEnrollmentRepository(RuntimeEnvironment.getApplication(), "shop-app", standIn.baseUrl, true)
    }

    /** From the start to the step after the confirmed e-mail. */
    private suspend fun upToEmailConfirmed(phone: String, email: String): EnrollmentProcess {
        // The !! and the casts make any unexpected reply fail the test at once; the phone step
        // offers the calling codes RU, KZ and BY in that order.
        val setPhone = repository.enrollment(EnrollmentIdentifierRequest(Origin.APPLICATION)).value()!!.process as EnrollmentProcessSetPhone
        assertEquals(listOf("RU", "KZ", "BY"), setPhone.countryCallingCodes.map { it.countryCode })
        val confirmPhone = (repository.setPhone(setPhone.id, EnrollmentSetPhoneRequest(phone, "RU")).value() as EnrollmentSetPhoneSuccessResponse).process as EnrollmentProcessConfirmPhone
        // The code is fetched by the confirm-phone process id after setPhone, once the server has
        // issued it.
        val setEmail = (repository.confirmPhone(confirmPhone.id, EnrollmentConfirmPhoneRequest(standIn.lastCode(confirmPhone.id))).value() as EnrollmentConfirmPhoneSuccessResponse).process
        assertTrue(setEmail is EnrollmentProcessSetEmail)
        val confirmEmail = (repository.setEmail(setEmail.id, EnrollmentSetEmailRequest(email)).value() as EnrollmentSetEmailSuccessResponse).process as EnrollmentProcessConfirmEmail
        assertEquals(email, confirmEmail.email)
        // The step after the e-mail is returned uncast because it depends on the phone: set
        // password for a new phone, account suggestion for a known one.
        return (repository.confirmEmail(confirmEmail.id, EnrollmentConfirmEmailRequest(standIn.lastCode(confirmEmail.id))).value() as EnrollmentConfirmEmailSuccessResponse).process
    }

    private suspend fun passwordToToken(setPassword: EnrollmentProcessSetPassword): String {
        // Uses a fixed password and casts each reply, so a flow that skips or adds a step fails
        // here.
        val acquire = (repository.setPassword(setPassword.id, EnrollmentSetPasswordRequest("new-pass-1")).value() as EnrollmentSetPasswordSuccessResponse).process as EnrollmentProcessAcquireAuthorization
        return ((repository.acquireAuthorization(acquire.id).value() as EnrollmentAcquireAuthorizationSuccessResponse).process as EnrollmentProcessSuccess).accessToken
    }

    @Test
    fun newPhoneAndEmailMakeAnAccount() = runBlocking {
        val setPassword = upToEmailConfirmed("+7 900 555-00-11", "new.user@example.com") as EnrollmentProcessSetPassword
        assertTrue(passwordToToken(setPassword).startsWith("token-u-"))
    }

    @Test
    fun knownPhoneSuggestsItsAccountsAndMayGoOn() = runBlocking {
        // This phone belongs to u-boris, so after the e-mail the server suggests that account
        // instead of asking for a password.
        val suggest = upToEmailConfirmed("+7 900 000-00-02", "someone.else@example.com") as EnrollmentProcessSuggestAccount
        assertEquals(listOf("u-boris"), suggest.accounts.map { it.uid })
        // Calling suggestAccount with only the process id continues enrollment to the set-password
        // step.
        val setPassword = (repository.suggestAccount(suggest.id).value() as EnrollmentSuggestAccountContinueSuccessResponse).process
        assertTrue(passwordToToken(setPassword as EnrollmentProcessSetPassword).startsWith("token-u-"))
    }
}
