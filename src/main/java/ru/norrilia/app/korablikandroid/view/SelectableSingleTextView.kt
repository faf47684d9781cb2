/*
 * Compound view that inflates a single-text layout into itself and keeps its value label, which
 * callers reach through getValueText to set or read the shown text.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import ru.norrilia.R

class SelectableSingleTextView : RelativeLayout {

    private var valueText: TextView? = null

    constructor(context: Context, defAttrs: AttributeSet?, styleDefAttr: Int) : super(context, defAttrs, styleDefAttr)

    constructor(context: Context) : super(context)

    constructor(context: Context, defAttrs: AttributeSet?) : super(context, defAttrs)

    init {
        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.view_selectable_single_text, this, true)
        valueText = layoutView.findViewById(R.id.view_selectable_value_text)

    }

    /**
     * Null only if the layout lacks the view_selectable_value_text id.
     */
    fun getValueText(): TextView? {
        return valueText
    }
}
