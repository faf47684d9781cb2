/*
 * Lays out a title on the left and a value on the right from a fixed inflated layout. Both
 * TextViews are exposed read-only so callers can fill or restyle them. It matches the loader
 * variant without the dots animation.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils

class HorizontalTitleWithValueView : RelativeLayout {

    var titleText: TextView? = null
        private set
    var valueText: TextView? = null
        private set

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_horizontal_title_with_value, this, true)
        this.titleText = view.findViewById(R.id.view_horizontal_title_with_value_title_text)
        this.valueText = view.findViewById(R.id.view_horizontal_title_with_value_value_text)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, titleString: String?, valueString: String?) : this(context, null) {
        titleText!!.text = titleString
        valueText!!.text = valueString
    }

    /**
     * Takes dp, and setMargins resets all four sides. For example, topMargin 8 gives both texts 8
     * dp above, the title 16 dp on the left, the value 16 dp on the right, and 0 on every other
     * side.
     */
    fun setTopMargin(topMargin: Int) {
        val topMarginPx = CommonUtils.dpToPx(context, topMargin)
        val leftMarginPx = CommonUtils.dpToPx(context, 16)
        val rightMarginPx = CommonUtils.dpToPx(context, 16)
        (titleText!!.layoutParams as LayoutParams).setMargins(leftMarginPx, topMarginPx, 0, 0)
        (valueText!!.layoutParams as LayoutParams).setMargins(0, topMarginPx, rightMarginPx, 0)
    }
}
