/*
 * Shows SelectAccountFragment in a Robolectric activity for a choose-account step reached through
 * real login or enrollment calls to AuthStandIn. It then clicks the rows and checks where each
 * click leads. show builds the fragment through SelectAccountModule with the SDK's repositories, a
 * RouterImpl whose screens list records navigation, and a logger that collects analytics events.
 * Clicks start asynchronous work, so each test waits with awaitOnMain on the router, a dialog or a
 * view before asserting.
 */
package ru.evtatia.sdk.auth.account.select

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.AuthStandIn
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.Origin
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.account.select.di.SelectAccountModule
import ru.evtatia.sdk.auth.analytics.AnalyticsEvent
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.analytics.LoginChoiceAccount
import ru.evtatia.sdk.auth.awaitOnMain
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentIdentifierRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailSuccessResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneSuccessResponse
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetPassword
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterPassword
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.RouterImpl
import ru.evtatia.sdk.auth.router.Screen
import ru.evtatia.sdk.auth.ui.AlertDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * The select-account job: the screen made by its DI module over the SDK's repositories, shown for
 * a step the stand-in answered, and a row picked as the user would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectAccountTest {

    private val standIn = AuthStandIn()
    private val context get() = RuntimeEnvironment.getApplication()
    private val login by lazy { EvtaTiaAuth.provideLoginRepository(context, "shop-app", standIn.baseUrl, true) }
    private val enrollment by lazy { EvtaTiaAuth.provideEnrollmentRepository(context, "shop-app", standIn.baseUrl, true) }
    /**
     * Navigation is read back through router.screens, which the tests expect to start empty.
     */
    private val router = RouterImpl()
    /**
     * Filled by the logger passed to the module, so tests can check which analytics events a click
     * produced.
     */
    private val events = mutableListOf<AnalyticsEvent>()

    @After
    fun stopStandIn() = standIn.close()

    private fun show(screen: Screen.SelectAccount): SelectAccountFragment {
        val fragment = SelectAccountModule().provideSelectAccountFragment(
            loginApiRepository = login,
            enrollmentApiRepository = enrollment,
            passwordRecoveryRepository = EvtaTiaAuth.providePasswordRecoveryRepository(context, "shop-app", standIn.baseUrl, true),
            serverTimeRepository = EvtaTiaAuth.serverTimeRepository,
            router = router,
            processMapper = ProcessMapper(),
            resourceMapper = ResourceMapper(context),
            analyticsLogger = object : AnalyticsLogger {
                override fun onNewEvent(event: AnalyticsEvent) {
                    events += event
                }
            }
        ) as SelectAccountFragment
        // The arguments are set before the fragment is added, so they are in place when it is
        // created.
        fragment.arguments = SelectAccountFragment.arguments(screen)
        // setup() takes the activity through create, start and resume, so the fragment can be
        // attached and show its view.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists when show returns and
        // rows() can read it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun rows(fragment: SelectAccountFragment): List<View> {
        // Each child of the list layout is one account row, in display order.
        val list = fragment.requireView().findViewById<LinearLayout>(R.id.auth_select_account_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Logs in with a phone identifier; after the phone code the process moves to the account
     * choice, which ProcessMapper must map to Screen.SelectAccount or the cast fails.
     */
    private fun loginChooseAccountScreen(): Screen.SelectAccount = runBlocking {
        val start = (login.login(LoginIdentifierRequest(Origin.APPLICATION, null)).value() as LoginSuccessResponse).process
        val confirm = (login.enterIdentifier(start.id, LoginEnterIdentifierRequest("79000000001")).value() as LoginEnterIdentifierSuccessResponse).process
        val choose = (login.confirmPhone(confirm.id, LoginConfirmPhoneRequest(standIn.lastCode(confirm.id))).value() as LoginConfirmPhoneSuccessResponse).process
        ProcessMapper().map(choose) as Screen.SelectAccount
    }

    @Test
    fun pickingAnAccountGoesToItsPasswordStep() {
        val fragment = show(loginChooseAccountScreen())
        val rows = rows(fragment)
        // Two accounts share the phone: the first row is titled by e-mail and the second by a
        // login name, and only the second row's subtitle is checked as visible.
        assertEquals(listOf("anna@example.com", "anna_old"), rows.map { it.findViewById<TextView>(R.id.auth_select_account_item_title).text.toString() })
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.auth_select_account_item_subtitle).visibility)

        rows[0].performClick()

        // The click's request completes asynchronously, so the test waits until the router records
        // a screen.
        awaitOnMain { router.screens.isNotEmpty() }
        // Exactly one screen is expected: a Step whose password process belongs to the chosen uid,
        // and the click logs exactly one LoginChoiceAccount.
        val step = router.screens.single() as Screen.Step
        assertEquals("u-anna", (step.process as LoginProcessEnterPassword).account?.uid)
        assertEquals(listOf<AnalyticsEvent>(LoginChoiceAccount), events)
    }

    @Test
    fun legacyAccountGoesToMigration() {
        val screen = loginChooseAccountScreen()
        val fragment = show(screen)

        rows(fragment)[1].performClick()

        awaitOnMain { router.screens.isNotEmpty() }
        // A legacy account leads to Screen.Migration instead of a Step. That screen keeps the
        // process id, type and expiry and carries the legacy uid.
        assertEquals(Screen.Migration(screen.processId, screen.processType, "u-anna-old", screen.expireAt), router.screens.single())
    }

    @Test
    fun enrollmentLogsIntoTheSuggestedAccountOrCreatesANewOne() {
        // An enrollment by phone and then e-mail; confirming the e-mail returns a step that
        // suggests an existing account instead of a password step.
        val suggest = runBlocking {
            val setPhone = enrollment.enrollment(EnrollmentIdentifierRequest(Origin.APPLICATION)).value()!!.process
            val confirmPhone = (enrollment.setPhone(setPhone.id, EnrollmentSetPhoneRequest("+7 900 000-00-02", "RU")).value() as EnrollmentSetPhoneSuccessResponse).process
            val setEmail = (enrollment.confirmPhone(confirmPhone.id, EnrollmentConfirmPhoneRequest(standIn.lastCode(confirmPhone.id))).value() as EnrollmentConfirmPhoneSuccessResponse).process
            val confirmEmail = (enrollment.setEmail(setEmail.id, EnrollmentSetEmailRequest("b2@example.com")).value() as EnrollmentSetEmailSuccessResponse).process
            (enrollment.confirmEmail(confirmEmail.id, EnrollmentConfirmEmailRequest(standIn.lastCode(confirmEmail.id))).value() as EnrollmentConfirmEmailSuccessResponse).process
        }
        val fragment = show(ProcessMapper().map(suggest) as Screen.SelectAccount)

        // the suggested account: a login of it (LoginEnrollmentRequest) at its password step
        rows(fragment).single().performClick()
        // The test waits for size == 1 before the second click, so the two navigations can be told
        // apart by index.
        awaitOnMain { router.screens.size == 1 }
        assertEquals("u-boris", ((router.screens[0] as Screen.Step).process as LoginProcessEnterPassword).account?.uid)

        // or a new account: the enrollment goes on (suggestAccount.continue) to its password step
        fragment.requireView().findViewById<View>(R.id.auth_select_account_create_new).performClick()
        // Creating a new account appends a second screen rather than replacing the first.
        awaitOnMain { router.screens.size == 2 }
        assertTrue((router.screens[1] as Screen.Step).process is EnrollmentProcessSetPassword)
    }

    @Test
    fun expiredProcessOffersToStartAgain() {
        // Setting expireAt one minute in the past makes the process expired before any click.
        val screen = loginChooseAccountScreen().copy(expireAt = OffsetDateTime.now().minusMinutes(1))
        val fragment = show(screen)
        // The screen is put on the router so that starting again has something to clear; the test
        // later waits for router.screens to become empty.
        router.navigateTo(screen)
        // The call count of AuthStandIn is taken before the click and is the same afterwards, so
        // an expired process is refused without sending a request.
        val callsBefore = standIn.calls()

        rows(fragment)[0].performClick()

        awaitOnMain { fragment.childFragmentManager.findFragmentByTag(AlertDialog.TAG) != null }
        assertEquals(callsBefore, standIn.calls())
        // The dialog is found by AlertDialog.TAG in the fragment's child manager, and its positive
        // button accepts starting again.
        val dialog = fragment.childFragmentManager.findFragmentByTag(AlertDialog.TAG) as AlertDialog
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitOnMain { router.screens.isEmpty() }
    }

    @Test
    fun failureIsShownAsText() {
        val screen = loginChooseAccountScreen()
        val fragment = show(screen)
        // AuthStandIn is closed after the screen is shown, so the click's request cannot connect.
        standIn.close()

        rows(fragment)[0].performClick()

        val failure = fragment.requireView().findViewById<TextView>(R.id.auth_select_account_failure)
        awaitOnMain { failure.visibility == View.VISIBLE }
        // The failure view shows the network-failure string resource, so the refused connection is
        // reported as that kind of failure.
        assertEquals(context.getString(R.string.auth_failure_network), failure.text.toString())
    }
}
