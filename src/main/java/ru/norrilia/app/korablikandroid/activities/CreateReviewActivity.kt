/*
 * Collects a product review (name, description and whole-star rating) and posts it through the
 * profile service together with the product id taken from the launching intent. onActivityCreated
 * looks up the views, attaches watchers that enable the add button only while both text fields
 * hold text, and, for a logged-in user, fetches the profile to prefill the name and keep the
 * email. sendPublishReview shows progress, sends the review and reacts through a subscriber:
 * success opens a dialog that closes the screen, and errors open dialogs whose retry resends the
 * review. The view fields are nullable but are read with !!, so they must be assigned in
 * onActivityCreated before any listener or callback runs.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.network.RepeatableRequest
import ru.norrilia.app.korablikandroid.data.PublishReview
import ru.norrilia.app.korablikandroid.data.User
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.UserResponse
import ru.norrilia.app.korablikandroid.favourite.UserResponseCallback
import ru.norrilia.app.korablikandroid.favourite.UserService
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class CreateReviewActivity : AbstractTopActionBarActivity() {

    companion object {
        /**
         * Intent extra key for the reviewed product's id; without it productId stays 0.
         */
        val KEY_EXTRA_PRODUCT_ID = "key_extra_product_id"
    }

    private var productId = 0

    private var ratingBar: AppCompatRatingBar? = null
    private var ratingText: TextView? = null
    private var nameEdit: EditText? = null
    private var descriptionEdit: EditText? = null
    private var addButton: Button? = null
    /**
     * Holds the success dialog once it is shown and is cleared by repeatRequest; a null response
     * shows the code-0 error dialog only while this is null.
     */
    private var currentDialog: Dialog? = null

    /**
     * Email sent with the review; it stays empty unless a loaded user has a non-empty email.
     */
    var emailString: String = ""

    /**
     * Every edit recomputes the button state from both fields, so whichever field changes, the
     * button reflects both. The watcher reads addButton with !!, so it must be attached only after
     * addButton is found.
     */
    private fun addAllNotEmptyListener(editText: EditText?) {
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                addButton!!.isEnabled = isAllFieldsNotEmpty()
            }
        })
    }

    /**
     * A null bundle or a missing key leaves productId at its default of 0.
     */
    private fun initDataFromExtras(extras: Bundle?) {
        if (extras != null) {
            if (extras.containsKey(KEY_EXTRA_PRODUCT_ID)) {
                productId = extras.getInt(KEY_EXTRA_PRODUCT_ID)
            }
        }
    }

    private fun initNameEdit() {
        // Returning false leaves the action unconsumed, so the system still runs its default Next
        // or Done handling after the keyboard is hidden.
        nameEdit!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                CommonUtils.hideKeyboard(nameEdit)
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Views are found before the listeners and the user load are set up, because their callbacks
     * dereference these fields with !!.
     */
    override fun onActivityCreated() {
        val extras = intent.extras
        initDataFromExtras(extras)

        ratingBar = findViewById(R.id.activity_create_review_rating_bar)
        initRatingBar()

        ratingText = findViewById(R.id.activity_create_review_rating_text)
        // Shows the label with a starting value of "0.0" before the user touches the stars.
        initRatingText(0f)

        nameEdit = findViewById(R.id.activity_create_review_name_edit)
        descriptionEdit = findViewById(R.id.activity_create_review_description_edit)
        addButton = findViewById(R.id.activity_create_view_add_button)

        addAllNotEmptyListener(nameEdit)
        addAllNotEmptyListener(descriptionEdit)

        initNameEdit()

        // A name filled in by this load goes through setText, which fires the watchers attached
        // above, so the button state follows the prefill.
        loadUserData()

        addButton?.setOnClickListener {
            sendPublishReview()
        }
    }

    private fun initRatingBar() {
        CommonUtils.setRatingColors(ratingBar, R.color.orange_star, R.color.silver)
        // A step of 1 keeps ratings whole, so the toInt in sendPublishReview drops nothing, for
        // example 4.0 becomes 4.
        ratingBar!!.stepSize = 1f
        ratingBar!!.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            initRatingText(rating)
        }
    }

    private fun loadUserData() {
        // A user id of 0 means nobody is logged in: no fetch happens and the fields stay empty.
        if (App.getAppState().getAppSettings().getUserId() == 0)
            return

        showProgressLoadingView()
        // The error dialogs' retry reruns this whole method, including the progress view.
        val onRepeatRequest = RepeatableRequest { loadUserData() }
        val subscriber = object : UserResponseCallback {
            override fun onUserDataLoaded(userResponse: UserResponse) {
                hideProgressLoadingView()
                initViewByUserData(userResponse.user)
            }

            override fun onUserDataError(userDataErrorEnum: UserDataErrorEnum, errorCode: Int, errorMessage: String) {
                when (userDataErrorEnum) {
                    UserDataErrorEnum.internetError -> {
                        hideProgressLoadingView()
                        DialogUtils.showInternetErrorDialog(this@CreateReviewActivity, onRepeatRequest)
                    }
                    UserDataErrorEnum.serverError, UserDataErrorEnum.dataError -> {
                        hideProgressLoadingView()
                        DialogUtils.showServerErrorDialogWithCode(this@CreateReviewActivity, onRepeatRequest, errorCode)
                    }
                    else -> {}
                }
            }
        }

        val userService = UserService()
        userService.fetchUserWithOptionalLogin(subscriber, true)
    }

    /**
     * A null user changes nothing, and only non-empty values overwrite, so a blank email leaves
     * emailString as "".
     */
    private fun initViewByUserData(user: User?) {
        if (user == null)
            return

        if (CommonUtils.isNotEmpty(user.clientName)) {
            nameEdit!!.setText(user.clientName)
        }

        if (CommonUtils.isNotEmpty(user.email)) {
            emailString = user.email
        }
    }

    /**
     * Builds "<your_rating>: <value>" with two colour spans. For rating 4f, ratingString is "4.0",
     * the prefix span covers [0, prefix.length) and the value span covers [prefix.length,
     * prefix.length + 3).
     */
    private fun initRatingText(rating: Float) {
        TextStyler.setRegularFont(ratingText)
        val text = getString(R.string.your_rating)
        val prefixForReplace = "$text: "
        val ratingString = rating.toString()
        val spannable = SpannableString(prefixForReplace + ratingString)
        spannable.setSpan(
            TextStyler.createColorSpan(ratingText!!.context, R.style.TransparentText54Element),
            0, prefixForReplace.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            TextStyler.createColorSpan(ratingText!!.context, R.style.TransparentTextElement),
            prefixForReplace.length, prefixForReplace.length + ratingString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ratingText!!.text = spannable
    }

    /**
     * Text is not trimmed, so a field holding only spaces counts as filled.
     */
    private fun isAllFieldsNotEmpty(): Boolean {
        if (nameEdit!!.text.toString().isEmpty())
            return false

        if (descriptionEdit!!.text.toString().isEmpty())
            return false

        return true
    }

    private fun sendPublishReview() {
        showProgressLoadingView()
        // The subscriber passes itself to the error dialogs, so their retry button calls its
        // repeatRequest.
        val subscriber = object : BaseSubscriber<DataWithErrorResponse<PublishReview>?>() {
            override fun onInternetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showInternetErrorDialog(this@CreateReviewActivity, this)
            }

            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showServerErrorDialog(this@CreateReviewActivity, this)
            }

            // Clears the success-dialog reference before resending, so a null result from the
            // retry can show the error dialog again.
            override fun repeatRequest() {
                currentDialog = null
                sendPublishReview()
            }

            override fun onGetData(resultData: DataWithErrorResponse<PublishReview>?) {
                hideProgressLoadingView()
                if (resultData != null) {
                    // An empty error message counts as success; the confirm dialog's button
                    // finishes the activity.
                    if (!CommonUtils.isNotEmpty(resultData.errorMessage)) {
                        val infoMessage = getString(R.string.create_review_info_message)
                        currentDialog = DialogUtils.showConfirmGoOnDialog(
                            this@CreateReviewActivity,
                            infoMessage,
                            { _, _ -> finish() })
                    } else {
                        // A non-empty server message is shown as the error text, and retrying
                        // resends the review.
                        DialogUtils.showServerErrorDialogText(
                            this@CreateReviewActivity,
                            this,
                            resultData.errorMessage
                        )
                    }
                } else if (currentDialog == null) {
                    // A null response is reported with code 0, unless a success dialog is already
                    // held in currentDialog.
                    DialogUtils.showServerErrorDialogWithCode(this@CreateReviewActivity, this, 0)
                }
            }
        }

        // A zero rating is sent as no rating at all
        var ratingString: String? = null
        val rating = ratingBar!!.rating
        val ratingInt = rating.toInt()
        // For example, 3.0 is sent as "3".
        if (ratingInt > 0) {
            ratingString = "$ratingInt"
        }
        val api = App.getAppState().getProfileService()
        // The name and description are sent exactly as typed; emailString is empty when no profile
        // email was loaded.
        api.addReview(
            nameEdit!!.text.toString(),
            emailString,
            descriptionEdit!!.text.toString(),
            productId,
            ratingString,
            subscriber
        )
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_create_view
    }

    override fun provideActivityTitle(): String {
        return getString(R.string.creating_review)
    }

    override fun getBackButtonIcon(): Int {
        // Uses a close icon from an external SDK's resources in place of the usual back icon.
        return ru.evtatia.sdk.auth.ui.R.drawable.ic_close
    }
}
