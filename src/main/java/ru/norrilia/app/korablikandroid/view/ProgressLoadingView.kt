/*
 * Toggles a loading layout between VISIBLE and GONE. It starts hidden, and isShow reports whether
 * it is VISIBLE. Because inflate with attachToRoot true returns the root, contentView is this view
 * itself, so the whole view is hidden or shown.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import ru.norrilia.R

class ProgressLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var contentView: View

    init {
        val layoutInflater = LayoutInflater.from(context)
        contentView = layoutInflater.inflate(R.layout.view_progress_loading, this, true)
        hideLoading()
    }

    fun showLoading() {
        contentView.visibility = VISIBLE
    }

    fun hideLoading() {
        contentView.visibility = GONE
    }

    fun isShow(): Boolean = (contentView.visibility == VISIBLE)
}
