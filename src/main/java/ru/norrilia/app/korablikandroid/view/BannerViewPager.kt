package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * The pager of the banner strips on the main and catalog screens, inflated from their layouts.
 * Paging is the plain ViewPager's; the endless scrolling comes from [BannerOnPageChangeListener]
 * and the auto-scrolling from [BannerSliderTimerTask].
 */
class BannerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
