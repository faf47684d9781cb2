/*
 * Lays out, in code, a centred column with a large title above a button. Both texts come from
 * layout attributes, and the view offers one hook for the button's click.
 */
package ru.evtatia.sdk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A full-screen message with one action button: the message is the layout's `android:title`, the
 * button's text its `android:text`.
 */
class EmptyStateLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context).apply { gravity = Gravity.CENTER; textSize = 20f }
    private val actionView = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 24dp converted to pixels, e.g. 48 at density 2.0; it is also the gap above the button.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Results follow this array's order: index 0 is android:text and index 1 is android:title.
        // A missing attribute yields null, which leaves that view empty.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.title))
        titleView.text = a.getText(1)
        actionView.text = a.getText(0)
        a.recycle()
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = padding
        })
    }

    /**
     * setOnClickListener replaces any earlier listener, so only the last one set runs.
     */
    fun setActionListener(listener: () -> Unit) {
        actionView.setOnClickListener { listener() }
    }
}
