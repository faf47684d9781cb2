/*
 * Drives the account and transfer-data repositories that EvtaTiaAuth builds against AuthStandIn.
 * They use tokens that AuthStandIn.accessToken issues for a uid, so no login is needed. Within one
 * test, a change made by one call is seen by later calls because they share one AuthStandIn, and a
 * fresh one for each test keeps the tests apart.
 */
package ru.evtatia.sdk.auth.account

import android.app.Application
import android.os.Parcel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.evtatia.sdk.auth.model.RuleViolationType
import ru.evtatia.sdk.auth.model.RulesViolationFailure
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

    /**
     * Built lazily on first use inside a test and pointed at this test's AuthStandIn; the third
     * argument is isDebug.
     */
    private val repository: AccountRepository by lazy {
        EvtaTiaAuth.provideAccountRepository(RuntimeEnvironment.getApplication(), standIn.baseUrl, true)
    }

    @Test
    fun changesNameAndLanguageThenReadsTheAccountWhichSurvivesAParcel() = runBlocking {
        val token = standIn.accessToken("u-boris")
        // The name is sent with spaces around it and is expected back trimmed.
        assertEquals("Boris", repository.displayName(token, DisplayNameRequest(" Boris ")).value()?.displayName?.title)
        assertEquals(Language.EN, repository.language(token, LanguageRequest(Language.EN)).value()?.language?.value)
        val account = repository.account(token).value()!!
        assertEquals("Boris", account.displayName.title)
        assertEquals(Language.EN, account.language.value)
        // Round trip through a Parcel: setDataPosition(0) rewinds before reading, because writing
        // leaves the position at the end. The equality check relies on UserAccount's equals.
        val parcel = Parcel.obtain()
        account.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(account, UserAccount.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun handsTheUserOverByAOneTimeSessionTicket() = runBlocking {
        val transfer = EvtaTiaAuth.provideTransferDataRepository(RuntimeEnvironment.getApplication(), "shop-app", standIn.baseUrl, true)
        // A ticket is issued for an access token, and verify trades it for a secret that then
        // works as an access token for the same uid. A second verify of the same ticket is
        // refused, so each ticket is good only once.
        val ticket = transfer.sessionTicket(standIn.accessToken("u-anna")).value()!!.sessionTicket
        val secret = transfer.verify(SessionTicketVerifyRequest(ticket)).value()!!.secret
        assertEquals("u-anna", repository.account(secret).value()?.uid)
        assertEquals(Result.Fail<Any>(RulesViolationFailure(RuleViolationType.INVALID_ACCESS_CODE)), transfer.verify(SessionTicketVerifyRequest(ticket)))
    }
}
