package ru.norrilia.app.korablikandroid.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A pager that the user cannot swipe: pages change only through setCurrentItem, as the checkout
 * steps do. Touches still reach the page's own views, since the pager neither intercepts nor
 * consumes them.
 */
class NonSwipeableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Returning false here leaves every touch to the page's child views.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean = false

    /**
     * Not consuming touches keeps the pager from scrolling on drags.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = false
}
