/*
 * Inflates view_title_switch into this layout and gives access to its title text and switch,
 * reading and setting the switch state directly.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import ru.norrilia.R

class TitleSwitchView @JvmOverloads constructor(
    context: Context,
    defAttrs: AttributeSet? = null,
    styleDefAttr: Int = 0
) : RelativeLayout(context, defAttrs, styleDefAttr) {

    /**
     * Inflating with attachToRoot true adds the layout to this view and returns this view, so the
     * lookups below search its children.
     */
    private val view: View = LayoutInflater.from(context)
        .inflate(R.layout.view_title_switch, this, true)

    private val titleText: TextView = view.findViewById(R.id.view_title_switch_text)
    val contentLayout: RelativeLayout = view.findViewById(R.id.view_title_switch_content_layout)
    val valueSwitch: SwitchCompat = view.findViewById(R.id.view_title_switch_switch)

    fun isChecked(): Boolean {
        return valueSwitch.isChecked
    }

    fun setCheckValue(isChecked: Boolean) {
        valueSwitch.isChecked = isChecked
    }

    fun setTitleTextString(titleString: String?) {
        titleText.text = titleString
    }
}
