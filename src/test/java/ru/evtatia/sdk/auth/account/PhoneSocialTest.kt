/*
 * Exercises one user's phone change and social-account binding against AuthStandIn. Both
 * repositories are built lazily for the same uid's token. The binding command's executor wraps the
 * social repository, and the private bind helper feeds its start reply into enterOauthCode.
 * answerProcessing makes AuthStandIn reply that a request is still being processed, so the
 * executor's waiting and giving up can be timed and counted.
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
import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.model.ChangePhoneConfirmPhone
import ru.evtatia.sdk.auth.account.model.ChangePhoneSetPhone
import ru.evtatia.sdk.auth.account.model.ChangePhoneSuccess
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountSuccess
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeRepository
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneSuccessResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneSuccessResponse
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountSuccessResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeSuccessResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountEnterOauthCodeSberRequest
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.passport.commands.StartBindingSberIdCommand
import ru.evtatia.sdk.auth.passport.commands.StartBindingSberIdCommandExecutor
import ru.evtatia.sdk.auth.passport.commands.UnbindSberIdCommand
import ru.evtatia.sdk.auth.passport.commands.UnbindSberIdCommandExecutor

/**
 * The signed-in user's phone change and social accounts (Sber ID bind/unbind through the passport
 * commands' executors) through the SDK's entry (EvtaTiaAuth) against the auth server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneSocialTest {

    private val standIn = AuthStandIn()

    @After
    fun stopStandIn() = standIn.close()

    private val phones: PhoneChangeRepository by lazy {
        EvtaTiaAuth.provideChangePhoneRepository(RuntimeEnvironment.getApplication(), standIn.accessToken("u-boris"), standIn.baseUrl, true)
    }

    private val socials: SocialAccountRepository by lazy {
        EvtaTiaAuth.provideSocialAccountRepository(RuntimeEnvironment.getApplication(), standIn.accessToken("u-boris"), standIn.baseUrl, true)
    }

    /**
     * The type parameter is the Result itself because the commands below pass the identity lambda
     * { it }, so execute yields a Result whose value() the tests read. The other arguments are a
     * client id and the client app's params.
     */
    private val bindSberId by lazy {
        StartBindingSberIdCommandExecutor<Result<ConnectSocialAccountResponse>>(socials, "shop-app-id", ClientAppParams("shop-app"))
    }

    /**
     * Starts the binding through the executor, then finishes the OAuth step: the state from the
     * server's code parameters is sent back with a fixed code and URI, and the account from the
     * success process is returned.
     */
    private suspend fun connectSber(): UserAccount {
        // Any reply other than a success at the OAuth-code step fails the cast, and with it the
        // test.
        val step = ((bindSberId.execute(StartBindingSberIdCommand { it }).value() as ConnectSocialAccountSuccessResponse).process
            as ConnectSocialAccountEnterOAuthCode)
        val state = (step.oauthCodeParameters as SberOauthCodeParameters).state
        val reply = socials.enterOauthCode(step.id, SocialAccountEnterOauthCodeSberRequest("sber-code", state, "shop://sber"))
        return ((reply.value() as EnterOauthCodeSuccessResponse).process as ConnectSocialAccountSuccess).account
    }

    @Test
    fun changesThePhone() = runBlocking {
        val setPhone = (phones.phone().value() as PhoneSuccessResponse).process as ChangePhoneSetPhone
        // The number is typed with spaces and a dash, together with the first country code the
        // step offers.
        val set = phones.setPhone(setPhone.id, PhoneChangeSetPhoneRequest("+7 900 123-45-67", setPhone.countryCallingCodes.first().countryCode))
        val confirm = (set.value() as PhoneChangeSetPhoneSuccessResponse).process as ChangePhoneConfirmPhone
        // The confirm step shows the number normalised to a plus followed by digits only.
        assertEquals("+79001234567", confirm.phone)
        val reply = phones.confirmPhone(confirm.id, PhoneChangeConfirmPhoneRequest(standIn.lastCode(confirm.id)))
        val done = (reply.value() as PhoneChangeConfirmPhoneSuccessResponse).process as ChangePhoneSuccess
        assertEquals("+79001234567", done.account.phone.title)
    }

    @Test
    fun bindingSberIdWaitsOutTheServersProcessingInSeconds() = runBlocking {
        // One processing reply with a wait of 1. The check of at least 1000 ms shows that the
        // executor reads the wait in seconds and waits before retrying.
        standIn.answerProcessing(1, 1)
        val start = System.currentTimeMillis()
        val reply = bindSberId.execute(StartBindingSberIdCommand { it }).value() as ConnectSocialAccountSuccessResponse
        assertTrue(System.currentTimeMillis() - start >= 1000)
        assertTrue(reply.process is ConnectSocialAccountEnterOAuthCode)
    }

    @Test
    fun bindingSberIdGivesATechnicalFailureAfterFiveProcessingReplies() = runBlocking {
        // Five processing replies with no wait make the executor stop retrying and return a
        // TechnicalFailure with no retry time.
        standIn.answerProcessing(5, 0)
        assertEquals(Result.Fail<Any>(TechnicalFailure()), bindSberId.execute(StartBindingSberIdCommand { it }))
    }

    @Test
    fun bindsThenUnbindsSberId() = runBlocking {
        // After binding, the account lists exactly one social service; after unbinding, the list
        // is empty rather than null.
        assertEquals(listOf(OauthServiceProvider.SBER), connectSber().socialAccounts?.map { it.service })
        val account = UnbindSberIdCommandExecutor<Result<UserAccount>>(socials).execute(UnbindSberIdCommand { it }).value()
        assertEquals(emptyList<Any>(), account?.socialAccounts)
    }
}
