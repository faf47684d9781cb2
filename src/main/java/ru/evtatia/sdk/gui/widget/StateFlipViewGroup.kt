package ru.evtatia.sdk.gui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/**
 * Flips between its content (the first child) and a loading view (the second child).
 */
class StateFlipViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    fun showContent() {
        displayedChild = CONTENT
    }

    fun showLoading() {
        displayedChild = LOADING
    }

    /**
     * Indices are child positions in the layout. With a single child, ViewFlipper wraps 1 back to
     * 0, so showLoading would show the content.
     */
    private companion object {
        const val CONTENT = 0
        const val LOADING = 1
    }
}
