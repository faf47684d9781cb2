/*
 * Walks a signed-in user through the e-mail and password change flows step by step against
 * AuthStandIn. Each repository is built for one uid's access token, so its calls take only a
 * process id and a request. Every step takes the id of the process the previous reply returned,
 * and confirmation codes come from lastCode for that id. Replies are cast to the expected success
 * and process types, so reaching a different step fails the test. A password changed during a test
 * still holds for later processes in that same test.
 */
package ru.evtatia.sdk.auth.account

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
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneForgotSuccessResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordSuccessResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailSuccessResponse
import ru.evtatia.sdk.auth.account.model.ChangeEmailConfirmEmail
import ru.evtatia.sdk.auth.account.model.ChangeEmailConfirmPhone
import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess
import ru.evtatia.sdk.auth.account.model.ChangeEmailSetEmail
import ru.evtatia.sdk.auth.account.model.ChangeEmailSuccess
import ru.evtatia.sdk.auth.account.model.ChangePasswordConfirmEmail
import ru.evtatia.sdk.auth.account.model.ChangePasswordConfirmPhone
import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess
import ru.evtatia.sdk.auth.account.model.ChangePasswordSetPassword
import ru.evtatia.sdk.auth.account.model.ChangePasswordSuccess
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordForgotSuccessResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordSuccessResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeSetPasswordRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeSetPasswordSuccessResponse
import ru.evtatia.sdk.auth.authGson
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.model.RequestParametersFailure
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.UpdateRequireFailure

/**
 * The signed-in user's change of e-mail and of password through the SDK's entry against the auth
 * server stand-in, and the rules of their steps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeEmailPasswordTest {

    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    /**
     * A getter, so the Robolectric application is fetched each time it is used rather than when
     * the test object is built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The access token is fixed when the repository is made; both helpers take the uid whose token
     * AuthStandIn issues.
     */
    private fun emailChange(uid: String) =
        EvtaTiaAuth.provideChangeEmailRepository(context, standIn.accessToken(uid), standIn.baseUrl, true)

    private fun passwordChange(uid: String) =
        EvtaTiaAuth.provideChangePasswordRepository(context, standIn.accessToken(uid), standIn.baseUrl, true)

    @Test
    fun passwordAndSmsCodeThenNewEmail() = runBlocking {
        val repository = emailChange("u-anna")
        val start = repository.email().value()!!.process
        // The correct current password moves the process to phone confirmation, and that step
        // shows the phone the code is sent to.
        val confirm = (repository.enterPassword(start.id, EmailChangeEnterPasswordRequest("qwerty1")).value() as EmailChangeEnterPasswordSuccessResponse).process as ChangeEmailConfirmPhone
        assertEquals("+79000000001", confirm.phone)
        // The code is looked up by the confirm step's id, so it has to be the id of the process
        // just returned.
        val setEmail = (repository.confirmPhone(confirm.id, EmailChangeConfirmPhoneRequest(standIn.lastCode(confirm.id))).value() as EmailChangeConfirmPhoneSuccessResponse).process as ChangeEmailSetEmail
        val done = (repository.setEmail(setEmail.id, EmailChangeSetEmailRequest("anna.new@example.com")).value() as EmailChangeSetEmailSuccessResponse).process as ChangeEmailSuccess
        // The success step carries the updated account, which already shows the new e-mail.
        assertEquals("anna.new@example.com", done.account.email.title)
    }

    @Test
    fun passwordAndSmsCodeThenNewPasswordThatIsAsked() = runBlocking {
        val repository = passwordChange("u-boris")
        val start = repository.password().value()!!.process
        // The password step's reply is cast straight to ChangePasswordConfirmPhone, the only step
        // expected after a correct password.
        val confirm = (repository.enterPassword(start.id, PasswordChangeEnterPasswordRequest("secret2")).value() as PasswordChangeEnterPasswordSuccessResponse).process as ChangePasswordConfirmPhone
        val setPassword = (repository.confirmPhone(confirm.id, PasswordChangeConfirmPhoneRequest(standIn.lastCode(confirm.id))).value() as PasswordChangeConfirmPhoneSuccessResponse).process as ChangePasswordSetPassword
        // Setting the new password ends the process with the account of the same uid.
        val done = (repository.setPassword(setPassword.id, PasswordChangeSetPasswordRequest("secret2-new")).value() as PasswordChangeSetPasswordSuccessResponse).process
        assertEquals("u-boris", (done as ChangePasswordSuccess).account.uid)

        // the next change asks for the new password
        val again = repository.password().value()!!.process
        // This is a fresh process on the same repository: the old password is now refused as
        // INVALID_ACCESS_CODE and the new one is accepted, so the change persisted in AuthStandIn.
        assertEquals(Result.Fail<Any>(RulesViolationFailure(RuleViolationType.INVALID_ACCESS_CODE)), repository.enterPassword(again.id, PasswordChangeEnterPasswordRequest("secret2")))
        assertTrue(repository.enterPassword(again.id, PasswordChangeEnterPasswordRequest("secret2-new")) is Result.Success)
    }

    @Test
    fun forgottenWayIsReplacedByTheNextOneAndNoneLeftIsRefused() = runBlocking {
        // a forgotten password: the SMS code and then the e-mail code prove the account
        val passwords = passwordChange("u-boris")
        val start = passwords.password().value()!!.process
        // enterPasswordForgot skips the password and sends the process to phone confirmation.
        // After the phone code, the flow also asks for an e-mail code before it reaches
        // ChangePasswordSetPassword.
        val phone = (passwords.enterPasswordForgot(start.id).value() as PasswordChangeEnterPasswordForgotSuccessResponse).process
        val email = (passwords.confirmPhone(phone.id, PasswordChangeConfirmPhoneRequest(standIn.lastCode(phone.id))).value() as PasswordChangeConfirmPhoneSuccessResponse).process as ChangePasswordConfirmEmail
        assertEquals("boris@example.com", email.email)
        // The e-mail code is keyed by the e-mail step's own id, not by the phone step's id.
        val setPassword = (passwords.confirmEmail(email.id, PasswordChangeConfirmEmailRequest(standIn.lastCode(email.id))).value() as PasswordChangeConfirmEmailSuccessResponse).process
        assertTrue(setPassword is ChangePasswordSetPassword)

        // a phone out of reach: the current e-mail instead; with that given up too, nothing is left
        val emails = emailChange("u-anna")
        val begin = emails.email().value()!!.process
        val sms = (emails.enterPassword(begin.id, EmailChangeEnterPasswordRequest("qwerty1")).value() as EmailChangeEnterPasswordSuccessResponse).process
        // In the e-mail flow, confirmPhoneForgot replaces the phone step with confirmation by the
        // current e-mail.
        val byEmail = (emails.confirmPhoneForgot(sms.id).value() as EmailChangeConfirmPhoneForgotSuccessResponse).process
        assertEquals("anna@example.com", (byEmail as ChangeEmailConfirmEmail).email)
        // Giving up that e-mail as well leaves no way to prove the account, so the call fails with
        // RequestParametersFailure instead of returning a new step.
        assertTrue((emails.confirmEmailForgot(byEmail.id) as Result.Fail).value is RequestParametersFailure)
    }

    @Test
    fun unknownStepNeedsAnUpdate() = runBlocking {
        val json = """{"id":"p","expireAt":"2030-01-01T10:00:00Z","addToBackStack":true,"step":"Teleport"}"""
        // Both change processes read an unknown step the same way the login process does: parsing
        // inside execute yields UpdateRequireFailure.
        assertEquals(Result.Fail<Any>(UpdateRequireFailure), execute { Result.Success(authGson.fromJson(json, ChangeEmailProcess::class.java)) })
        assertEquals(Result.Fail<Any>(UpdateRequireFailure), execute { Result.Success(authGson.fromJson(json, ChangePasswordProcess::class.java)) })
    }
}
