/*
 * Field-like selector that inflates a container with title, value, error text, a trailing icon and
 * a delete icon, then switches visual state by changing the container height and title colour.
 * Height follows the state: 56 with the title hidden, 72 in normal mode, 96 in error mode, each
 * passed through CommonUtils.dpToPx. The value shows the R.string.select text when reset or given
 * no name. enableCloseMode wires the delete icon and a text watcher so the two icons swap as the
 * value leaves or returns to its empty value.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils

open class SelectorTextView : RelativeLayout {

    /**
     * Protected fields let subclasses restyle the container, title and icon; valueText and
     * deleteIconImage are public and settable from outside.
     */
    protected var contentLayout: RelativeLayout? = null
    protected var titleText: TextView? = null
    var valueText: TextView? = null
    private var errorText: TextView? = null
    protected var iconImage: ImageView? = null
    var deleteIconImage: ImageView? = null

    constructor(context: Context, defAttrs: AttributeSet?, styleDefAttr: Int) : super(context, defAttrs, styleDefAttr)

    constructor(context: Context) : super(context)

    constructor(context: Context, defAttrs: AttributeSet?) : super(context, defAttrs)

    init {
        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.view_selector_text, this, true)
        contentLayout = layoutView.findViewById(R.id.view_selector_text)
        titleText = layoutView.findViewById(R.id.view_city_title_text)
        valueText = layoutView.findViewById(R.id.view_value_text)
        errorText = layoutView.findViewById(R.id.view_error_text)
        iconImage = layoutView.findViewById(R.id.view_selector_icon)
        deleteIconImage = layoutView.findViewById(R.id.view_selector_delete_icon)
    }

    /**
     * Returns whatever the value label shows, including the R.string.select placeholder set by
     * resetValue or setValueStringOrDefault.
     */
    fun getStringValue(): String {
        return valueText!!.text.toString()
    }

    /**
     * A null errorString leaves the error label empty while the height and red title still stay in
     * error mode.
     */
    fun setErrorMode(errorString: String?) {
        contentLayout!!.layoutParams.height = CommonUtils.dpToPx(context, 96)
        titleText!!.setTextColor(
            ContextCompat.getColor(context,
            R.color.red_87)
        )
        errorText!!.text = errorString
    }

    fun hideTitle() {
        titleText!!.visibility = View.GONE
        contentLayout!!.layoutParams.height = CommonUtils.dpToPx(context, 56)
    }

    fun setNormalMode() {
        contentLayout!!.layoutParams.height = CommonUtils.dpToPx(context, 72)
        titleText!!.setTextColor(
            ContextCompat.getColor(context,
            R.color.black_38)
        )
        errorText!!.text = ""
    }

    fun setDownArrowIcon() {
        iconImage!!.setImageResource(R.drawable.ic_arrow_down)
    }

    fun hideIconImage() {
        iconImage!!.visibility = View.GONE
    }

    fun showIconImage() {
        iconImage!!.visibility = View.VISIBLE
    }

    fun setHintText(hintString: String?) {
        valueText!!.setHintTextColor(ContextCompat.getColor(valueText!!.context,
        R.color.black_87))
        valueText!!.hint = hintString
    }

    /**
     * Falls back to the R.string.select placeholder when CommonUtils.isNotEmpty returns false for
     * the name.
     */
    fun setValueStringOrDefault(nameValue: String?) {
        if (CommonUtils.isNotEmpty(nameValue)) {
            valueText!!.text = nameValue
        } else {
            valueText!!.text = context.getString(R.string.select)
        }
    }

    fun resetValue() {
        valueText!!.text = context.getString(R.string.select)
    }

    fun setValueString(nameValue: String?) {
        valueText!!.text = nameValue
    }

    fun setTitleString(titleString: String?) {
        titleText!!.text = titleString
    }

    /**
     * Each call adds another TextWatcher without removing earlier ones, and the watcher reacts
     * only to later text changes, so the icons keep their current visibility until the value next
     * changes. Example: after setValueString("X") the arrow icon hides and the delete icon shows;
     * tapping delete writes emptyValue, the watcher fires and the icons swap back.
     */
    fun enableCloseMode(emptyValue: String) {
        deleteIconImage!!.setOnClickListener { valueText!!.text = emptyValue }
        valueText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.toString() == emptyValue) {
                    iconImage!!.visibility = View.VISIBLE
                    deleteIconImage!!.visibility = View.GONE
                } else {
                    iconImage!!.visibility = View.GONE
                    deleteIconImage!!.visibility = View.VISIBLE
                }
            }
        })
    }

    fun enableCloseMode() {
        enableCloseMode(context.getText(R.string.select).toString())
    }
}
