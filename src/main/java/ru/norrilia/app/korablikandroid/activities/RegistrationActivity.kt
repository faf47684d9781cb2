/*
 * Collects a name, email and phone for a new account and sends them to the registration service.
 * When the server answers with the code that asks for SMS confirmation, it opens the SMS
 * verification screen with the same values. onActivityCreated binds the views and then runs the
 * init methods, which attach text watchers and a checkbox listener that keep the continue button
 * and the error label in step with the input. A click on the enabled button checks email and
 * phone, then sends the request. Server answers become a field error, an inline message or an
 * error dialog, and a successful result from verification closes this screen.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.HashMap
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.TextStyler.getThemeTextColorSpan
import ru.norrilia.app.korablikandroid.util.ApiHelper.putIfNotEmpty
import ru.norrilia.app.korablikandroid.util.CommonUtils.removeSpaces
import ru.norrilia.app.korablikandroid.util.DialogUtils.showInternetErrorDialog
import ru.norrilia.app.korablikandroid.util.DialogUtils.showServerErrorDialog
import ru.norrilia.app.korablikandroid.view.TextInputView

class RegistrationActivity : AbstractTopActionBarActivity() {

    /**
     * Matched in onActivityResult to recognise the answer from the verification screen.
     */
    private val REQUEST_CODE_VERIFY_SMS = 1232

    /**
     * These view fields stay null until onActivityCreated assigns them, and every method uses them
     * with !!, so none of those methods may run before that.
     */
    private var nameInput: TextInputView? = null
    private var emailInput: TextInputView? = null
    private var phoneInput: TextInputView? = null
    private var errorText: TextView? = null
    private var continueButton: Button? = null
    private var agreementCheckbox: CheckBox? = null
    private var agreementText: TextView? = null

    /**
     * Opens the in-app web page with the personal data terms; it is reached by tapping the
     * agreement text.
     */
    private fun goToAgreementActivity() {
        val webIntent = Intent(this, WebActivity::class.java)
        webIntent.putExtra("extra_key_title", getString(R.string.about_private_data))
        webIntent.putExtra("extra_key_url", "https://www.shop.example/page/polozhenie_ob_obrabotke_personalnyh_dannyh_")
        startActivity(webIntent)
    }

    /**
     * Reads the name, email and phone again from the fields at this moment, which gives the values
     * sendRegistration just sent. It waits for a result so onActivityResult can close this screen.
     */
    private fun goToVerifySms() {
        val intent = Intent(this, RegistrationVerifySmsCodeActivity::class.java)
        intent.putExtra(RegistrationVerifySmsCodeActivity.KEY_EXTRA_CLIENT_NAME, nameInput!!.contentEditText?.text.toString())
        intent.putExtra(RegistrationVerifySmsCodeActivity.KEY_EXTRA_EMAIL, emailInput!!.getEmailValue())
        intent.putExtra(RegistrationVerifySmsCodeActivity.KEY_EXTRA_PHONE, "${phoneInput!!.getPhoneValue()}")
        startActivityForResult(intent, REQUEST_CODE_VERIFY_SMS)
    }

    private fun initAgreementView() {
        // TEXT
        val spanText = SpannableString(getString(R.string.i_know_personal_data_info))
        // Splits the agreement text at a fixed index: characters 0 to 13 take the theme text
        // colour and the rest take the accent colour. The string resource must be at least 14
        // characters long, or setSpan throws.
        spanText.setSpan(getThemeTextColorSpan(this), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.cerulean)),
            14,
            spanText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementText!!.text = spanText

        agreementText!!.setOnClickListener {
            goToAgreementActivity()
        }

        //CHECKBOX
        agreementCheckbox!!.setButtonDrawable(R.drawable.check_box_selector)
        // Both listener arguments are ignored; the button state is worked out again from the
        // checkbox and the fields.
        agreementCheckbox!!.setOnCheckedChangeListener { _, _ ->
            refreshButtonState()
        }
    }

    private fun initContinueButtonView() {
        // The button starts disabled. Only refreshButtonState enables it, and that runs from the
        // checkbox listener and whenever the name or email text changes.
        continueButton!!.isEnabled = false
        // One watcher is shared by the name and email fields, and only afterTextChanged does any
        // work.
        val refreshWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                refreshButtonState()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        }
        nameInput!!.contentEditText?.addTextChangedListener(refreshWatcher)
        emailInput!!.contentEditText?.addTextChangedListener(refreshWatcher)
        continueButton!!.background = ContextCompat.getDrawable(this, R.drawable.blue_button_background)
        // validate covers only the email and phone formats; the enabled state already guarantees a
        // name and a checked agreement.
        continueButton!!.setOnClickListener {
            if (validate()) {
                sendRegistration()
            }
        }
    }

    private fun initEmailView() {
        emailInput!!.setEmailType()
        emailInput!!.addValidationOnEmptyValue()
    }

    private fun initErrorText() {
        // Hides the inline error as soon as email or phone is edited, since this label only
        // carries the duplicate email or phone messages set in sendRegistration.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                errorText!!.visibility = View.GONE
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        }
        emailInput!!.contentEditText?.addTextChangedListener(textWatcher)
        phoneInput!!.contentEditText?.addTextChangedListener(textWatcher)
    }

    private fun initNameEditView() {
        // The name is kept to one line and to letters only, and the view's own validation flags an
        // empty value.
        nameInput!!.contentEditText?.isSingleLine = true
        nameInput!!.setOnlyLettersType()
        nameInput!!.addValidationOnEmptyValue()
    }

    private fun initPhoneView() {
        phoneInput!!.setPhoneType()
        phoneInput!!.addValidationOnEmptyValue()
    }

    private fun refreshButtonState() {
        // Enabled only when the name has any character (spaces count), the email still has
        // characters after removing spaces, and the agreement is checked. Example: name "Ann",
        // email "  " and the box checked give false, because removeSpaces leaves an empty string.
        // The phone field plays no part here.
        val newState = (nameInput!!.contentEditText?.text!!.isNotEmpty())
                && ((removeSpaces(emailInput!!.contentEditText?.text.toString()).isNotEmpty()))
                && (agreementCheckbox!!.isChecked)

        continueButton!!.isEnabled = newState
    }

    private fun sendRegistration() {
        // Clears any message left from an earlier attempt before the new request goes out.
        errorText!!.visibility = View.GONE
        showProgressLoadingView()
        val callback = object : BaseSubscriber<DataWithErrorResponse<*>>() {
            override fun onGetData(resultData: DataWithErrorResponse<*>?) {
                hideProgressLoadingView()
                // A null response is treated like a server error and shows the server error
                // dialog.
                if (resultData == null) {
                    onGetError(Exception())
                    return
                }

                // Each listed errorCode gets its own reaction, and 1000081 is the only code that
                // moves on to SMS verification. Any other code, unknown ones included, ends in the
                // server error dialog.
                if (resultData.errorCode == 1000015) {
                    nameInput!!.error = getString(R.string.incorrect_user_name_message)
                } else if (resultData.errorCode == 10000102) {
                    errorText!!.text = getString(R.string.user_with_email_exist)
                    errorText!!.visibility = View.VISIBLE
                } else if (resultData.errorCode == 10000103) {
                    errorText!!.text = getString(R.string.user_with_phone_exist)
                    errorText!!.visibility = View.VISIBLE
                } else if (resultData.errorCode == 1000081) {
                    goToVerifySms()
                } else onGetError(Exception())
            }

            override fun onInternetError(exception: Throwable) {
                hideProgressLoadingView()
                showInternetErrorDialog(this@RegistrationActivity, this)
            }

            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                showServerErrorDialog(this@RegistrationActivity, this)
            }

            // Called from the error dialogs. It builds the parameters again from the fields as
            // they are at that moment, so any edits made in between are sent.
            override fun repeatRequest() {
                sendRegistration()
            }
        }
        // Each value goes through putIfNotEmpty under its field name. The phone passes through a
        // string template, so it is sent as text.
        val params = HashMap<String, String>()
        putIfNotEmpty(params,"client_name", nameInput!!.contentEditText?.text.toString())
        putIfNotEmpty(params,"email", emailInput!!.getEmailValue())
        putIfNotEmpty(params,"phone", "${phoneInput!!.getPhoneValue()}")

        App.getAppState().favouriteService.registerUser(params, callback)
    }

    /**
     * Checks only the email and phone formats; the name is not checked here.
     */
    private fun validate() = (emailInput!!.isValidEmail() && phoneInput!!.isValidPhone())

    override fun provideActivityTitle(): String? {
        return getString(R.string.registration)
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_registration
    }

    /**
     * The views must be found before the init calls, because each init method dereferences them
     * and initAgreementView installs a listener that reads all of them.
     */
    override fun onActivityCreated() {
        hideShopCartIcon()
        nameInput = findViewById(R.id.activity_register_name_edit)
        emailInput = findViewById(R.id.activity_register_email_edit)
        phoneInput = findViewById(R.id.activity_register_phone_input)
        errorText = findViewById(R.id.activity_edit_profile_email_error_text)
        agreementCheckbox = findViewById(R.id.activity_register_agreement_check_box)
        agreementText = findViewById(R.id.activity_register_agreement_text)
        continueButton = findViewById(R.id.activity_register_continue_button)
        // initContinueButtonView runs last and disables the button, which stays disabled until a
        // watched field or the checkbox changes.
        initNameEditView()
        initEmailView()
        initPhoneView()
        initErrorText()
        initAgreementView()
        initContinueButtonView()
    }

    override protected fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful verification closes registration; a cancelled one leaves the form
        // filled in for another try.
        if(requestCode == REQUEST_CODE_VERIFY_SMS && resultCode == RESULT_OK){
            finish()
        }
    }
}
