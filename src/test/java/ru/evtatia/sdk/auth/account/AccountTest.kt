package ru.evtatia.sdk.auth.account

import android.app.Application
import android.os.Parcel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.evtatia.sdk.auth.AuthStandIn
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.method.DisplayNameRequest
import ru.evtatia.sdk.auth.account.method.LanguageRequest
import ru.evtatia.sdk.auth.account.model.Language
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.auth.model.RequestParametersFailure
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyRequest

/**
 * The signed-in user's account and the session-ticket handover through the SDK's entry
 * (EvtaTiaAuth) against the auth server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {

    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    private val repository: AccountRepository by lazy {
        EvtaTiaAuth.provideAccountRepository(RuntimeEnvironment.getApplication(), standIn.baseUrl, true)
    }

    @Test
    fun readsTheAccountWhichSurvivesAParcel() = runBlocking {
        val account = repository.account(standIn.accessToken("u-anna")).value()!!
        assertEquals("u-anna", account.uid)
        assertEquals("anna@example.com", account.email.title)
        assertNull(account.language.value)
        val parcel = Parcel.obtain()
        account.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(account, UserAccount.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun setsTheDisplayName() = runBlocking {
        val token = standIn.accessToken("u-boris")
        assertEquals("Boris", repository.displayName(token, DisplayNameRequest(" Boris ")).value()?.displayName?.title)
        assertEquals("Boris", repository.account(token).value()?.displayName?.title)
    }

    @Test
    fun setsTheLanguage() = runBlocking {
        val token = standIn.accessToken("u-boris")
        assertEquals(Language.EN, repository.language(token, LanguageRequest(Language.EN)).value()?.language?.value)
        assertEquals(Language.EN, repository.account(token).value()?.language?.value)
    }

    @Test
    fun handsTheUserOverByAOneTimeSessionTicket() = runBlocking {
        val transfer = EvtaTiaAuth.provideTransferDataRepository(RuntimeEnvironment.getApplication(), "shop-app", standIn.baseUrl, true)
        val ticket = transfer.sessionTicket(standIn.accessToken("u-anna")).value()!!.sessionTicket
        val secret = transfer.verify(SessionTicketVerifyRequest(ticket)).value()!!.secret
        assertEquals("u-anna", repository.account(secret).value()?.uid)
        assertEquals(Result.Fail<Any>(RulesViolationFailure(RuleViolationType.INVALID_ACCESS_CODE)), transfer.verify(SessionTicketVerifyRequest(ticket)))
    }

    @Test
    fun anUnknownTokenIsATechnicalFailure() = runBlocking {
        assertEquals(Result.Fail<Any>(TechnicalFailure()), repository.account("token-none"))
    }

    @Test
    fun aBlankDisplayNameIsRefused() = runBlocking {
        val fail = repository.displayName(standIn.accessToken("u-anna"), DisplayNameRequest(" ")) as Result.Fail
        assertEquals(RequestParametersFailure::class.java, fail.value.javaClass)
    }
}
