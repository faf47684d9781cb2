/*
 * Lets a user look up an order's status by order number and phone. Each text change in either
 * field re-runs validate, which colours and enables the button. A click sends the number and the
 * formatted phone to filterService.getOrderStatus while a progress view is shown. The response
 * either shows its error message or, when there is none, a dialog with one row for each filled
 * status field.
 */
package ru.norrilia.app.korablikandroid.activities

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.data.OrderStatusInfo
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DateUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.PhoneMask
import ru.norrilia.app.korablikandroid.view.TextInputView
import ru.norrilia.app.korablikandroid.view.VerticalTitleWithValueView

class CheckOrderStatusActivity : AbstractTopActionBarActivity() {

    private lateinit var numberInput: TextInputView
    private lateinit var phoneInput: TextInputView
    private lateinit var seeButton: Button

    override fun provideRootLayout(): Int {
        return R.layout.activity_see_status_order
    }

    override fun provideActivityTitle(): String {
        return getString(R.string.see_status_order)
    }

    /**
     * refreshButtonState runs once after both inputs are set up, so the button starts disabled
     * until both fields pass validate.
     */
    override fun onActivityCreated() {
        numberInput = findViewById(R.id.activity_see_status_order_number_input)
        phoneInput = findViewById(R.id.activity_see_status_order_phone_input)
        seeButton = findViewById(R.id.activity_see_status_order_button)
        initNumberView()
        initPhoneView()
        refreshButtonState()
        initSeeButton()
    }

    private fun initNumberView() {
        numberInput.setDigitType()
        numberInput.contentEditText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun afterTextChanged(p0: Editable?) {
                refreshButtonState()
            }
        })
    }

    /**
     * The phone field gets the empty-value check and the PHONE_MASK mask before its watcher is
     * added; every later edit calls refreshButtonState.
     */
    private fun initPhoneView() {
        phoneInput.setPhoneType()
        phoneInput.addValidationOnEmptyValue()
        PhoneMask.attachMask(phoneInput.contentEditText, PhoneMask.PHONE_MASK)
        phoneInput.contentEditText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun afterTextChanged(p0: Editable?) {
                refreshButtonState()
            }
        })
    }

    private fun initSeeButton() {
        seeButton.setOnClickListener { sendGetCheckOrderStatus() }
    }

    /**
     * Background and enabled flag are set together in both branches, so the stbutton_off look goes
     * with a button whose click listener cannot fire.
     */
    private fun refreshButtonState() {
        if (validate()) {
            seeButton.background = ContextCompat.getDrawable(this, R.drawable.blue_round_button)
            seeButton.isEnabled = true
        } else {
            seeButton.background = ContextCompat.getDrawable(this, R.drawable.stbutton_off)
            seeButton.isEnabled = false
        }
    }

    private fun validate(): Boolean {
        // The number only has to be non-empty; the phone has to be non-empty and also pass
        // CommonUtils.matchesPattern.
        return CommonUtils.isNotEmpty(numberInput.contentEditText?.text?.toString()) &&
                phoneInput.contentEditText?.text.toString().isNotEmpty() &&
                CommonUtils.matchesPattern(phoneInput.contentEditText)
    }

    /**
     * The fields are read each time this runs, so repeatRequest sends the current input again.
     * Every callback path hides the progress view before showing any dialog.
     */
    private fun sendGetCheckOrderStatus() {
        val checkOrderSubscriber =
            object : BaseSubscriber<DataWithErrorResponse<OrderStatusInfo>>() {

                // Both error dialogs get this subscriber so they can call repeatRequest.
                override fun onGetError(e: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showServerErrorDialog(
                        this@CheckOrderStatusActivity,
                        this
                    )
                }

                override fun onInternetError(e: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showInternetErrorDialog(
                        this@CheckOrderStatusActivity,
                        this
                    )
                }

                override fun repeatRequest() {
                    sendGetCheckOrderStatus()
                }

                override fun onGetData(resultData: DataWithErrorResponse<OrderStatusInfo>?) {
                    hideProgressLoadingView()
                    // A missing response is dropped; one without data still shows its error
                    // message.
                    if (resultData == null) return
                    if (CommonUtils.isNotEmpty(resultData.errorMessage)) {
                        // The click handler does nothing further, and no order dialog is built
                        // when an error message is present.
                        DialogUtils.showConfirmGoOnDialog(this@CheckOrderStatusActivity,
                            resultData.errorMessage) { dialogInterface, i -> }
                    } else {
                        crateOrderInfoDialog(resultData.data)
                    }
                }
            }

        val number = numberInput.contentEditText?.text.toString()
        // Concatenating with "" turns whatever getPhoneValue returns into a String.
        val phone = "" + phoneInput.getPhoneValue()

        showProgressLoadingView()
        CommonUtils.hideKeyboard(phoneInput.contentEditText)
        App.getAppState().filterService.getOrderStatus(number, phone, checkOrderSubscriber)
    }

    /**
     * Rows are added only for non-empty text fields and for a positive deliveryDate, which
     * DateUtils.formatDayMonthYear formats. A null info shows nothing, while an info whose fields
     * are all empty still opens a dialog with no rows. Example title: orderId 1234 gives the
     * order_num string, a space, then 1234.
     */
    private fun crateOrderInfoDialog(orderStatusInfo: OrderStatusInfo?) {
        if (orderStatusInfo == null) return

        val container = LinearLayout(this)
        container.orientation = LinearLayout.VERTICAL

        if (CommonUtils.isNotEmpty(orderStatusInfo.statusTitle))
            container.addView(VerticalTitleWithValueView(this, getString(R.string.order_status), orderStatusInfo.statusTitle))

        if (CommonUtils.isNotEmpty(orderStatusInfo.paymentStatus))
            container.addView(VerticalTitleWithValueView(this, getString(R.string.payment_status), orderStatusInfo.paymentStatus))

        if (CommonUtils.isNotEmpty(orderStatusInfo.deliveryTypeTitle))
            container.addView(VerticalTitleWithValueView(this, getString(R.string.delivery_type), orderStatusInfo.deliveryTypeTitle))

        if (orderStatusInfo.deliveryDate > 0)
            container.addView(VerticalTitleWithValueView(this, getString(R.string.delivery_date), DateUtils.formatDayMonthYear(orderStatusInfo.deliveryDate)))

        val dialog = DialogUtils.showLayoutDialog(this, getString(R.string.order_num) + " " + orderStatusInfo.orderId,
            container, null)
        dialog.show()
    }
}
