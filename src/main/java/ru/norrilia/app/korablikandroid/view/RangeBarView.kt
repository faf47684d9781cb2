/*
 * Compound view that groups a Material RangeSlider with two labels for the minimum and maximum
 * values. It inflates them, applies the regular font to the labels and hands all three out through
 * getters. No listener links the slider to the labels here, so callers must update the label texts
 * when the slider values change.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.slider.RangeSlider

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.TextStyler

class RangeBarView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rangeBar: RangeSlider
    private lateinit var minValue: TextView
    private lateinit var maxValue: TextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.view_range_bar, this, true)

        rangeBar = view.findViewById(R.id.view_range_bar_range_view)
        minValue = view.findViewById(R.id.view_range_bar_min_text)
        maxValue = view.findViewById(R.id.view_range_bar_max_text)

        TextStyler.setRegularFont(minValue)
        TextStyler.setRegularFont(maxValue)
    }

    fun getRangeBar(): RangeSlider { return rangeBar }
    fun getMinValue(): TextView { return minValue }
    fun getMaxValue(): TextView { return maxValue }
}
