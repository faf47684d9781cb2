package ru.evtatia.sdk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar

/**
 * The auth screens' top bar: a [toolbar] for the activity to take as its action bar.
 */
class TopBarDefault @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Built in code and public so the hosting activity can install it with setSupportActionBar.
     */
    val toolbar = Toolbar(context)

    init {
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
