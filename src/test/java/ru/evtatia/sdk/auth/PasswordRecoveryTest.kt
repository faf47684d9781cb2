/*
 * Tests password recovery from the phone step through phone and e-mail codes to a new password.
 * The first test then opens a login on the same local server to show that the old password is
 * refused and the new one accepted. The other tests cover a phone shared by two accounts, which
 * asks for a choice, and an unknown phone, which gets an error reply.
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
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.login.model.LoginProcessAcquireAuthorization
import ru.evtatia.sdk.auth.model.NotRegistered
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryChooseAccountRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneSuccessResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryIdentifierRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordSuccessResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySuccessResponse
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessChooseAccount
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessConfirmEmail
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessConfirmPhone
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessEnterPhone
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessSetPassword
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessSuccess

/**
 * The password recovery job through the SDK's entry against the auth server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordRecoveryTest {

    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the server starts when the first call reads its base URL.
     */
    private val repository: PasswordRecoveryRepository by lazy {
        EvtaTiaAuth.providePasswordRecoveryRepository(context, "shop-app", standIn.baseUrl, true)
    }

    /**
     * Casts both the reply and its process, so any other start fails the test.
     */
    private suspend fun start(): PasswordRecoveryProcessEnterPhone =
        (repository.passwordRecovery(PasswordRecoveryIdentifierRequest(Origin.APPLICATION)).value() as PasswordRecoverySuccessResponse).process as PasswordRecoveryProcessEnterPhone

    @Test
    fun codesThenNewPasswordThatLogsIn() = runBlocking {
        val enterPhone = start()
        // This phone belongs to u-boris alone, so recovery goes straight to a phone code instead
        // of an account choice.
        val confirmPhone = (repository.enterPhone(enterPhone.id, PasswordRecoveryEnterPhoneRequest("+7 900 000-00-02")).value() as PasswordRecoveryEnterPhoneSuccessResponse).process as PasswordRecoveryProcessConfirmPhone
        // Each code is read from the server by the id of the process that awaits it.
        val confirmEmail = (repository.confirmPhone(confirmPhone.id, PasswordRecoveryConfirmPhoneRequest(standIn.lastCode(confirmPhone.id))).value() as PasswordRecoveryConfirmPhoneSuccessResponse).process as PasswordRecoveryProcessConfirmEmail
        // After the phone, recovery asks for a second code at the account's e-mail, which the
        // process reports.
        assertEquals("boris@example.com", confirmEmail.email)
        val setPassword = (repository.confirmEmail(confirmEmail.id, PasswordRecoveryConfirmEmailRequest(standIn.lastCode(confirmEmail.id))).value() as PasswordRecoveryConfirmEmailSuccessResponse).process as PasswordRecoveryProcessSetPassword
        // The final process is only checked for its type, not cast.
        val done = (repository.setPassword(setPassword.id, PasswordRecoverySetPasswordRequest("secret2-new")).value() as PasswordRecoverySetPasswordSuccessResponse).process
        assertTrue(done is PasswordRecoveryProcessSuccess)

        // the new password now opens a login of the account
        val login = EvtaTiaAuth.provideLoginRepository(context, "shop-app", standIn.baseUrl, true)
        // A separate login repository on the same server sees the changed password.
        val start = (login.login(LoginIdentifierRequest(Origin.APPLICATION, null)).value() as LoginSuccessResponse).process
        val confirm = (login.enterIdentifier(start.id, LoginEnterIdentifierRequest("boris@example.com")).value() as LoginEnterIdentifierSuccessResponse).process
        // An e-mail identifier leads to an e-mail code and then to the password step.
        val enterPassword = (login.confirmEmail(confirm.id, LoginConfirmEmailRequest(standIn.lastCode(confirm.id))).value() as LoginConfirmEmailSuccessResponse).process
        // The previous password now comes back as Result.Fail.
        assertTrue(login.enterPassword(enterPassword.id, LoginEnterPasswordRequest("secret2")) is Result.Fail)
        // The refused attempt leaves the process at the password step, so the same id takes the
        // new password.
        val entered = login.enterPassword(enterPassword.id, LoginEnterPasswordRequest("secret2-new")).value() as LoginEnterPasswordSuccessResponse
        assertTrue(entered.process is LoginProcessAcquireAuthorization)
    }

    @Test
    fun phoneOfTwoAccountsAsksWhichOne() = runBlocking {
        val enterPhone = start()
        // This phone belongs to two accounts, so the phone step leads to a choice.
        val choose = (repository.enterPhone(enterPhone.id, PasswordRecoveryEnterPhoneRequest("79000000001")).value() as PasswordRecoveryEnterPhoneSuccessResponse).process as PasswordRecoveryProcessChooseAccount
        // Choosing u-anna-old moves on to its phone code step; the !! fails the test if the reply
        // has no value.
        val confirm = repository.chooseAccount(processId = choose.id, request = PasswordRecoveryChooseAccountRequest("u-anna-old")).value()!!.process
        // The number entered as 79000000001 comes back normalised with a leading plus.
        assertEquals("+79000000001", (confirm as PasswordRecoveryProcessConfirmPhone).phone)
    }

    @Test
    fun unknownPhoneIsNotRegistered() = runBlocking {
        val enterPhone = start()
        // An unknown phone is not a failed call: the reply is a value, an error response carrying
        // NotRegistered.
        val reply = repository.enterPhone(enterPhone.id, PasswordRecoveryEnterPhoneRequest("+7 999 123-45-67")).value()
        assertEquals(NotRegistered, (reply as PasswordRecoveryEnterPhoneErrorResponse).error)
    }
}
