/*
 * Runs OpenSbolActivity under Robolectric, starting it from the intent built by createIntent. On
 * first use a confirmation dialog comes up. Confirming it starts a VIEW intent to the bank's
 * authorize URL and saves shouldSkipDialog. The returning deep link, delivered as a new intent,
 * ends the activity with RESULT_OK. The tests share that saved preference: the later tests preset
 * it to skip the dialog, then check that recreation starts nothing new and that an intent without
 * extras simply finishes.
 */
package ru.evtatia.sdk.auth.openSbol

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.evtatia.sdk.auth.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.awaitOnMain
import ru.evtatia.sdk.auth.openSbol.prefs.OpenSbolPrefsImpl
import ru.evtatia.sdk.auth.ui.AlertDialog
import java.time.Duration

/**
 * The OpenSbol job: the activity from its public intent, as the user goes through it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenSbolTest {

    /**
     * A getter, so each read returns the application of the test now running.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The client id checked in the opened URL and the state echoed back in the returned link both
     * come from here.
     */
    private val params = SberOauthCodeParameters("https://sber.example/authorize", "client-1", "openid", "state-1", "nonce-1")

    @Test
    fun confirmedOpenEndsWithTheReturnedDeeplink() {
        val intent = OpenSbolActivity.createIntent(context, params, "shopapp://sber", null)
        val controller = Robolectric.buildActivity(OpenSbolActivity::class.java, intent).setup()
        val activity = controller.get()

        // The dialog fragment is added after setup returns, so the main looper is run until it
        // appears.
        awaitOnMain { activity.supportFragmentManager.findFragmentByTag(AlertDialog.TAG) != null }
        // The platform dialog inside the fragment is an appcompat AlertDialog, which is what
        // exposes the positive button clicked next.
        val dialog = activity.supportFragmentManager.findFragmentByTag(AlertDialog.TAG) as AlertDialog
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in opened on the one
        // read that finds it.
        awaitOnMain { shadowOf(activity).nextStartedActivity?.also { opened = it } != null }
        val uri = opened!!.data!!
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("client-1", uri.getQueryParameter("client_id"))
        assertEquals("shopapp://sber", uri.getQueryParameter("redirect_uri"))
        // Confirming stores the choice, so later opens skip the dialog.
        assertTrue(OpenSbolPrefsImpl.getOpenSbolPrefs(context).shouldSkipDialog)

        // The link carries a code and the same state the request sent.
        val back = Uri.parse("shopapp://sber?code=c-1&state=state-1")
        // Delivered to the running activity as a new intent, the way the bank app's redirect would
        // arrive.
        controller.newIntent(Intent(Intent.ACTION_VIEW, back))
        awaitOnMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the exact link received, for the caller to read the code from.
        assertEquals(back, shadowOf(activity).resultIntent.data)
    }

    @Test
    fun aRecreatedScreenDoesNotOpenTheBankAppAgain() {
        // With the dialog skipped, the activity starts the bank app straight from setup.
        OpenSbolPrefsImpl.getOpenSbolPrefs(context).shouldSkipDialog = true
        val intent = OpenSbolActivity.createIntent(context, params, "shopapp://sber", null)
        val controller = Robolectric.buildActivity(OpenSbolActivity::class.java, intent).setup()
        // Reading from the application's shadow takes that first start off the queue, so the later
        // check sees only starts made after recreation.
        awaitOnMain { shadowOf(context).nextStartedActivity != null }

        controller.recreate()
        // Runs the main looper, including tasks delayed up to a second, so a late start by the new
        // activity would be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Null: the recreated activity did not open the bank app a second time.
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun missingParametersFinishInsteadOfLeavingABlankScreen() {
        // The dialog is skipped so that nothing but the missing extras decides how the activity
        // ends.
        OpenSbolPrefsImpl.getOpenSbolPrefs(context).shouldSkipDialog = true
        // An intent with no parameters and no redirect, unlike the one createIntent builds.
        val intent = Intent(context, OpenSbolActivity::class.java)
        val activity: AppCompatActivity = Robolectric.buildActivity(OpenSbolActivity::class.java, intent).setup().get()

        awaitOnMain { activity.isFinishing }
        // Any result but OK passes: the caller must not take this as a successful sign-in.
        assertFalse(shadowOf(activity).resultCode == Activity.RESULT_OK)
    }
}
