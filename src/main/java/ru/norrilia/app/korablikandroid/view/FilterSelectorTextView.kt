/*
 * Restyles the inherited selector row as a filter field with two states. The empty state shows the
 * leading icon. The filled state shows an ellipsised comma list and a delete cross.
 * setValueStringAndRefreshUi picks the state from the value string, and enableCloseMode wires the
 * cross to a reset callback followed by that same refresh. The constructor applies the filled
 * height, fonts and icon layout rules before any value is shown.
 */
package ru.norrilia.app.korablikandroid.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class FilterSelectorTextView : SelectorTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, defAttrs: AttributeSet?, styleDefAttr: Int)
            : super(context, defAttrs, styleDefAttr) {
        contentLayout!!.layoutParams.height = CommonUtils.dpToPx(context, 68)
        TextStyler.setRegularFont(titleText)
        titleText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        TextStyler.setTextThemeColor(context, titleText, R.style.TransparentTextElement)
        TextStyler.setRegularFont(valueText)
        valueText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        TextStyler.setTextThemeColor(context, valueText, R.style.TransparentText54Element)
        (valueText!!.layoutParams as RelativeLayout.LayoutParams).topMargin = 0

        (iconImage!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
        (iconImage!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP)
        (iconImage!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        deleteIconImage!!.setImageResource(R.drawable.account_input_enabled_cross_icon)
        (deleteIconImage!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin = CommonUtils.dpToPx(context, 22)
    }

    // Close Mode
    fun enableCloseMode(activity: Activity?, onResetSelectorValue: OnResetSelectorValue) {
        // Resets to an empty string, which setValueStringAndRefreshUi treats as the empty state.
        enableCloseMode(activity, "", onResetSelectorValue)
    }

    fun enableCloseMode(activity: Activity?, emptyValue: String?, onResetSelectorValue: OnResetSelectorValue) {
        // The callback runs before the UI refresh. A non-empty emptyValue keeps the filled state
        // but shows that text instead.
        deleteIconImage!!.setOnClickListener {
            onResetSelectorValue.onResetValue()
            setValueStringAndRefreshUi(activity, emptyValue)
        }
    }

    fun setValueStringAndRefreshUi(activity: Activity?, nameValue: String?) {
        if (CommonUtils.isNotEmpty(nameValue)) {
            (titleText!!.layoutParams as RelativeLayout.LayoutParams).topMargin = CommonUtils.dpToPx(context, 14)
            contentLayout!!.layoutParams.height = CommonUtils.dpToPx(context, 68)
            iconImage!!.visibility = View.GONE
            deleteIconImage!!.visibility = View.VISIBLE
            // The value text gets the screen width less 72 dp, which leaves room for the cross
            // beside it.
            val availableWidth = CommonUtils.getScreenWidth(activity) - CommonUtils.dpToPx(context, 72)
            // commaEllipsize keeps as many leading comma-separated items as fit the width. If
            // exactly one item is dropped it appends the "и ещё..." string; otherwise it formats
            // "и ещё %d" with the dropped count, so five items with three cut end in "и ещё 3".
            val customEllipsizeArgs = TextUtils.commaEllipsize(
                    nameValue, valueText!!.paint,
                    availableWidth.toFloat(), "и ещё...",
                    "и ещё %d")
            valueText!!.text = customEllipsizeArgs
        } else {
            (titleText!!.layoutParams as RelativeLayout.LayoutParams).topMargin = CommonUtils.dpToPx(context, 16)
            valueText!!.text = ""
            // The empty state uses a 56 dp height against 68 dp when filled, and the icon returns
            // while the cross hides.
            contentLayout!!.layoutParams.height = CommonUtils.dpToPx(context, 56)
            iconImage!!.visibility = View.VISIBLE
            deleteIconImage!!.visibility = View.GONE
        }
    }
}
