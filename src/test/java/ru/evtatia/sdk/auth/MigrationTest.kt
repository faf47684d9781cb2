/*
 * Tests migrating a legacy account picked at the account choice of a login. The login and
 * migration repositories point at the same local server, so the choose-account process made
 * through the login is the one the migration starts from. The full path runs set phone, confirm
 * phone, set e-mail, confirm e-mail, set password, a token step and authorization to an access
 * token. Picking an account that needs no migration ends in a failure process instead.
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
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.login.model.LoginProcessChooseAccount
import ru.evtatia.sdk.auth.migration.MigrationRepository
import ru.evtatia.sdk.auth.migration.method.MigrationAcquireAuthorizationSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailRequest
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneRequest
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationLoginRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailRawRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneSuggestionRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenSuccessResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSuccessResponse
import ru.evtatia.sdk.auth.migration.model.MigrationProcessAcquireAuthorization
import ru.evtatia.sdk.auth.migration.model.MigrationProcessConfirmEmail
import ru.evtatia.sdk.auth.migration.model.MigrationProcessConfirmPhone
import ru.evtatia.sdk.auth.migration.model.MigrationProcessFailure
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetEmail
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetPassword
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetPhone
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetYandexToken
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSuccess
import ru.evtatia.sdk.auth.model.NotNeedMigration

/**
 * The migration job (a legacy account chosen in a login) through the SDK's entry against the auth
 * server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationTest {

    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Both repositories are lazy and read the same base URL, so they share the server and its
     * process state.
     */
    private val login by lazy { EvtaTiaAuth.provideLoginRepository(context, "shop-app", standIn.baseUrl, true) }
    private val repository: MigrationRepository by lazy {
        EvtaTiaAuth.provideMigrationRepository(context, "shop-app", standIn.baseUrl, true)
    }

    /** A login of the shared phone up to the choice of account. */
    private suspend fun chooseAccountStep(): LoginProcessChooseAccount {
        // Only the id of the started process is needed, so it is not cast.
        val start = (login.login(LoginIdentifierRequest(Origin.APPLICATION, null)).value() as LoginSuccessResponse).process
        val confirm = (login.enterIdentifier(start.id, LoginEnterIdentifierRequest("79000000001")).value() as LoginEnterIdentifierSuccessResponse).process
        // This phone belongs to both u-anna and u-anna-old, so confirming it leads to the account
        // choice.
        return (login.confirmPhone(confirm.id, LoginConfirmPhoneRequest(standIn.lastCode(confirm.id))).value() as LoginConfirmPhoneSuccessResponse).process as LoginProcessChooseAccount
    }

    @Test
    fun legacyAccountMovesToTheNewIdentity() = runBlocking {
        val choose = chooseAccountStep()
        // The migration starts from the login's choose-account process id and the uid picked
        // there; u-anna-old is the account flagged as needing migration.
        val setPhone = (repository.migration(MigrationLoginRequest(choose.id, "u-anna-old")).value() as MigrationSuccessResponse).process as MigrationProcessSetPhone
        // single() fails the test unless exactly one phone is suggested; its title hides all but
        // the leading +7 900 and the last two digits, 01.
        val suggestion = setPhone.inputType.suggestion!!.items.single()
        assertEquals("+7 900 ***-**-01", suggestion.title)
        // Raw entry is offered too, with three calling codes.
        assertEquals(3, setPhone.inputType.raw!!.countryCallingCodes.size)
        // Choosing the suggestion by its id means the masked number never has to be typed.
        val confirmPhone = (repository.setPhone(setPhone.id, MigrationSetPhoneSuggestionRequest(suggestion.id)).value() as MigrationSetPhoneSuccessResponse).process as MigrationProcessConfirmPhone
        val setEmail = (repository.confirmPhone(confirmPhone.id, MigrationConfirmPhoneRequest(standIn.lastCode(confirmPhone.id))).value() as MigrationConfirmPhoneSuccessResponse).process as MigrationProcessSetEmail
        // No e-mail is suggested here, so the next call sends the address raw.
        assertEquals(null, setEmail.inputType.suggestion)
        val confirmEmail = (repository.setEmail(setEmail.id, MigrationSetEmailRawRequest("anna.old@example.com")).value() as MigrationSetEmailSuccessResponse).process as MigrationProcessConfirmEmail
        val setPassword = (repository.confirmEmail(confirmEmail.id, MigrationConfirmEmailRequest(standIn.lastCode(confirmEmail.id))).value() as MigrationConfirmEmailSuccessResponse).process as MigrationProcessSetPassword
        // isEmailSet is true once the e-mail code has been confirmed.
        assertTrue(setPassword.isEmailSet)
        // After the password comes an extra token step before authorization can be acquired.
        val setToken = (repository.setPassword(setPassword.id, MigrationSetPasswordRequest("new-pass-2")).value() as MigrationSetPasswordSuccessResponse).process as MigrationProcessSetYandexToken
        val acquire = (repository.setYandexToken(setToken.id, MigrationSetYandexTokenRequest("yandex-token")).value() as MigrationSetYandexTokenSuccessResponse).process as MigrationProcessAcquireAuthorization
        val success = (repository.acquireAuthorization(acquire.id).value() as MigrationAcquireAuthorizationSuccessResponse).process as MigrationProcessSuccess
        // The token prefix names the legacy uid, showing that the token is for the migrated
        // account.
        assertTrue(success.accessToken.startsWith("token-u-anna-old-"))
    }

    @Test
    fun accountThatNeedsNoMigrationEndsInFailure() = runBlocking {
        val choose = chooseAccountStep()
        // The migration call itself succeeds; the refusal arrives as a MigrationProcessFailure
        // process carrying NotNeedMigration, not as Result.Fail.
        val failure = (repository.migration(MigrationLoginRequest(choose.id, "u-anna")).value() as MigrationSuccessResponse).process
        assertEquals(NotNeedMigration, (failure as MigrationProcessFailure).error)
    }
}
