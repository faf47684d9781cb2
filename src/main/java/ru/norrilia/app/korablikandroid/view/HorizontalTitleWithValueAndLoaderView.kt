/*
 * Lays out a title on the left and a value on the right, inflated from a fixed layout. A dots
 * animation sits between them, which callers show while a value loads and hide afterwards.
 * showDotAnimation and hideDotAnimation each change the animation and its visibility together.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.animation.HorizontalDotsAnimation
import ru.norrilia.app.korablikandroid.util.CommonUtils

class HorizontalTitleWithValueAndLoaderView : RelativeLayout {

    var titleText: TextView? = null
        private set
    private var dotAnimationView: HorizontalDotsAnimation? = null
    var valueText: TextView? = null
        private set

    constructor(context: Context, attrs: AttributeSet?, style: Int)
            : super(context, attrs, style) {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.view_horizontal_title_with_value_and_loader, this, true)
        titleText = view.findViewById(R.id.view_horizontal_title_with_value_and_loader_title_text)
        dotAnimationView = view.findViewById(R.id.view_horizontal_title_with_value_and_loader_dot_animation_view)
        valueText = view.findViewById(R.id.view_horizontal_title_with_value_and_loader_value_text)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Fills both texts after the two-argument constructor has inflated the layout and found the
     * views.
     */
    constructor(context: Context, titleString: String?, valueString: String?) : this(context, null) {
        titleText!!.text = titleString
        valueText!!.text = valueString
    }

    fun hideDotAnimation() {
        dotAnimationView!!.clearAnimation()
        dotAnimationView!!.visibility = View.GONE
    }

    /**
     * topMargin is in dp and applies to both texts. setMargins overwrites every side, so the title
     * keeps a 16 dp left inset, the value keeps a 16 dp right inset, and their remaining sides
     * become 0.
     */
    fun setTopMargin(topMargin: Int) {
        val topMarginPx = CommonUtils.dpToPx(context, topMargin)
        val leftMarginPx = CommonUtils.dpToPx(context, 16)
        val rightMarginPx = CommonUtils.dpToPx(context, 16)
        (titleText!!.layoutParams as LayoutParams).setMargins(leftMarginPx, topMarginPx, 0, 0)
        (valueText!!.layoutParams as LayoutParams).setMargins(0, topMarginPx, rightMarginPx, 0)
    }

    fun showDotAnimation() {
        dotAnimationView!!.startDotsAnimation()
        dotAnimationView!!.visibility = View.VISIBLE
    }
}
