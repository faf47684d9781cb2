package ru.evtatia.sdk.kassa.payments.ui

import android.view.View
import android.view.View.MeasureSpec

/** The height this view takes at its current width, measured now (before the next layout pass). */
fun View.getViewHeight(): Int {
    // Before the first layout the width is 0, so the height is measured for an unbounded width.
    val width = if (width > 0) MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) else MeasureSpec.UNSPECIFIED
    measure(width, MeasureSpec.UNSPECIFIED)
    return measuredHeight
}
