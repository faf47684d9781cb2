/*
 * Platform number picker built on a context wrapped with the NumberPickerTextColorStyle theme
 * overlay, so its children are styled from that style. The three addView overrides only pass their
 * arguments to the superclass.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper

import ru.norrilia.R

class NumberPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : android.widget.NumberPicker(ContextThemeWrapper(context, R.style.NumberPickerTextColorStyle), attrs) {

    override fun addView(child: View?) {
        super.addView(child)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }
}
