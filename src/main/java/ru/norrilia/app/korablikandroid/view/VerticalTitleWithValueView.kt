/*
 * Inflates view_vertical_title_with_value into this layout and exposes its title and value texts,
 * which the extra constructor fills in directly.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import ru.norrilia.R

class VerticalTitleWithValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val view: View = LayoutInflater.from(context)
        .inflate(R.layout.view_vertical_title_with_value, this, true)

    val titleText: TextView = view.findViewById(R.id.view_vertical_title_with_value_title_text)
    val valueText: TextView = view.findViewById(R.id.view_vertical_title_with_value_value_text)

    /**
     * Delegates to the main constructor first, so the inflated text views exist before their text
     * is set.
     */
    constructor(context: Context, titleString: String?, valueString: String?) :
            this(context, null, 0) {
        titleText.text = titleString
        valueText.text = valueString
    }
}
