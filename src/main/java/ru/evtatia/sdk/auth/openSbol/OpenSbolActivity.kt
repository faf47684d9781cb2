/*
 * Runs a hand-off to an external app for an OAuth code and returns the deeplink that comes back to
 * the caller. Lifecycle events, dialog buttons and new intents become OpenSbol.Action values sent
 * to a StoreViewModel. Its states set the dialog, the window dim and the loading flipper, and its
 * effects open the external app or finish the activity. The initialized flag is saved and restored
 * across recreation, so only the first onResume starts the flow; later resumes just check for a
 * deeplink. Callers must build the launch intent with createIntent, because the Open effect needs
 * the extras it adds.
 */
package ru.evtatia.sdk.auth.openSbol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.mvi.StoreViewModel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.openSbol.impl.OpenSbolViewModelFactoryImpl
import ru.evtatia.sdk.auth.openSbol.prefs.OpenSbolPrefsImpl
import ru.evtatia.sdk.auth.ui.AlertDialog
import ru.evtatia.sdk.auth.ui.EmptyStateLargeView
import ru.evtatia.sdk.auth.ui.TopBarDefault
import ru.evtatia.sdk.auth.utils.openSbol
import ru.evtatia.sdk.gui.widget.StateFlipViewGroup

internal class OpenSbolActivity : AppCompatActivity() {

    private val viewModelFactory by lazy {
        OpenSbolViewModelFactoryImpl()
    }

    private val viewModel: StoreViewModel<OpenSbol.State, OpenSbol.Action, OpenSbol.Effect> by viewModels { viewModelFactory }

    private val stateFlipper by lazy {
        findViewById<StateFlipViewGroup>(R.id.stateFlipper)
    }

    private val waitingView by lazy {
        findViewById<EmptyStateLargeView>(R.id.waiting)
    }
    private val topBar by lazy {
        findViewById<TopBarDefault>(R.id.top_bar)
    }

    private val prefs by lazy {
        OpenSbolPrefsImpl.getOpenSbolPrefs(this)
    }

    /**
     * Stays false until the first onResume dispatches Open or ShowDialog. Because it is restored
     * in onCreate, a recreated activity does not show the dialog or reopen the external app a
     * second time.
     */
    private var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialized = savedInstanceState?.getBoolean(INITIALIZED_KEY) ?: false
        setContentView(R.layout.activity_open_sbol)
        // States go to showState and effects to showEffect; the trailing lambda does nothing.
        viewModel.observe(this, ::showState, ::showEffect) {}

        setSupportActionBar(topBar?.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        // The waiting view's action button sends WaitForDeeplink again, so the user can stay in
        // the waiting state.
        waitingView?.setActionListener {
            viewModel.handleAction(OpenSbol.Action.WaitForDeeplink)
        }
    }

    override fun onResume() {
        super.onResume()
        if (initialized) {
            // On return to the screen, wait for a deeplink if the intent carries none
            Handler(Looper.getMainLooper()).postDelayed({
                // After 300 ms on the main thread, checkDeeplink reads the activity's intent and
                // sends WaitForDeeplink if it has no data.
                checkDeeplink()
            }, 300)
        } else {
            // This preference becomes true only when the user accepts the dialog, so later
            // launches skip consent and open directly.
            if (prefs.shouldSkipDialog) {
                viewModel.handleAction(OpenSbol.Action.Open)
            } else {
                viewModel.handleAction(OpenSbol.Action.ShowDialog)
            }
            initialized = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(INITIALIZED_KEY, initialized)
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            stateFlipper?.showLoading()
        } else {
            stateFlipper?.showContent()
        }
    }

    private fun setDimmed(isEnabled: Boolean) {
        // Copying the current attributes first keeps the other window settings; only dimAmount
        // changes. It is 0.6 while the dialog state is shown and 0 otherwise.
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        params.dimAmount = if (isEnabled) 0.6f else 0f
        window.attributes = params
    }

    private fun showState(state: OpenSbol.State) = when (state) {
        is OpenSbol.State.OpenSbolDialog -> {
            setDimmed(true)
            setLoadingVisible(false)
            // If the caller passed no dialog text, the default string resource is used as the
            // title.
            val dialogParams = AlertDialog.Content(
                intent.getStringExtra(SBER_DIALOG_TEXT_KEY)
                    ?: getString(R.string.auth_loading_sber_dialog_title),
                null,
                getString(R.string.auth_loading_sber_dialog_ok),
                getString(R.string.auth_loading_sber_dialog_cancel),
                false
            )
            AlertDialog.create(supportFragmentManager, dialogParams).apply {
                attachListener(object : AlertDialog.DialogListener {
                    override fun onPositiveClick() {
                        viewModel.handleAction(OpenSbol.Action.Open)
                        // The choice is saved after Open is dispatched, so the next onResume of a
                        // fresh launch takes the Open branch instead of ShowDialog.
                        prefs.shouldSkipDialog = true
                    }

                    override fun onDismiss() {
                        // A dismissal is reported to the view model as Cancel.
                        viewModel.handleAction(OpenSbol.Action.Cancel)
                    }
                })
            }.show(supportFragmentManager)
            // Returning Unit gives this branch the same type as the other branches of the when
            // expression.
            Unit
        }

        is OpenSbol.State.Empty -> {
            setDimmed(false)
            setLoadingVisible(false)
        }

        is OpenSbol.State.Waiting -> {
            setDimmed(false)
            setLoadingVisible(true)
        }
    }

    private fun showEffect(effect: OpenSbol.Effect) = when (effect) {
        is OpenSbol.Effect.Finish -> finish()

        is OpenSbol.Effect.FinishWithData -> {
            val data = effect.data
            val intent = Intent().apply {
                // The URI received through the deeplink is handed back to the caller as the result
                // intent's data, together with RESULT_OK.
                this.data = data
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        is OpenSbol.Effect.Open -> {
            val sberReturnUrl = intent.getStringExtra(SBER_RETURN_URL_KEY)
            val sberOauthParams = intent.getParcelableExtra<SberOauthCodeParameters>(SBER_OAUTH_PARAMS_KEY)
            // Both extras come from createIntent. If either one is missing, the flow is cancelled
            // instead of opening the external app with partial parameters.
            if (sberReturnUrl != null && sberOauthParams != null) {
                openSbol(sberOauthParams, sberReturnUrl)
            } else {
                viewModel.handleAction(OpenSbol.Action.Cancel)
            }
            Unit
        }
    }

    private fun checkDeeplink() {
        val data = intent?.data
        if (data == null) {
            viewModel.handleAction(OpenSbol.Action.WaitForDeeplink)
        }
    }

    /**
     * When the external app returns a deeplink, it lands here. A URI is forwarded as
     * DeeplinkReceived; an intent without data keeps the screen waiting.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val data = intent?.data
        if (data != null) {
            viewModel.handleAction(OpenSbol.Action.DeeplinkReceived(data))
        } else {
            viewModel.handleAction(OpenSbol.Action.WaitForDeeplink)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow cancels the flow through the view model instead of using default
        // navigation.
        if (item.itemId == android.R.id.home) {
            viewModel.handleAction(OpenSbol.Action.Cancel)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * The extra keys are namespaced by the package so they cannot clash with other extras in
         * the same intent.
         */
        private const val SBER_OAUTH_PARAMS_KEY = "ru.evtatia.sdk.auth.openSbol.sberOauthCodeParameters"
        private const val SBER_RETURN_URL_KEY = "ru.evtatia.sdk.auth.openSbol.sberReturnUrl"
        private const val SBER_DIALOG_TEXT_KEY = "ru.evtatia.sdk.auth.openSbol.sberOauthDialogText"
        private const val INITIALIZED_KEY = "ru.evtatia.sdk.auth.openSbol.initialized"

        /**
         * Builds the only launch intent this activity can use. sberDialogText may be null, which
         * makes the dialog fall back to the default text.
         */
        fun createIntent(
            context: Context,
            parameters: SberOauthCodeParameters,
            sberReturnUrl: String,
            sberDialogText: String?
        ): Intent {
            return Intent(context, OpenSbolActivity::class.java).apply {
                putExtra(SBER_RETURN_URL_KEY, sberReturnUrl)
                putExtra(SBER_OAUTH_PARAMS_KEY, parameters)
                putExtra(SBER_DIALOG_TEXT_KEY, sberDialogText)
            }
        }
    }
}
