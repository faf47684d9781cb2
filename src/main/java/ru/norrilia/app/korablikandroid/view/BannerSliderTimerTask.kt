package ru.norrilia.app.korablikandroid.view

import android.app.Activity

import androidx.viewpager.widget.ViewPager

import java.util.TimerTask

/**
 * Слушатель таймера для бегущей строки баннеров
 *
 * При срабатывании таймера переключает страницу ViewPager'а [bannerViewPager] на следующую,
 * пропуская срабатывания, пока счётчик после листания меньше [maxCountAfterSwipe]
 *
 * @param activity Activity, в UI-потоке которого переключается страница ViewPager'а [bannerViewPager]
 * @param bannerViewPager ViewPager, который перелистывается
 */
class BannerSliderTimerTask(private val activity: Activity?,
                            private val bannerViewPager: ViewPager?,
                            private val maxCountAfterSwipe: Int)
    : TimerTask() {

    /**
     * Ticks skipped so far; setting it to 0 after a manual swipe delays auto-scrolling for
     * maxCountAfterSwipe ticks.
     */
    private var countAfterSwipe = 0

    /**
     * Runs on the Timer thread, so the page change itself is posted to the UI thread.
     */
    override fun run() {
        if (activity == null) return
        if (bannerViewPager!!.adapter != null) {

            // With maxCountAfterSwipe = 2 and a counter of 0, two ticks are skipped and the third
            // advances the page.
            if (countAfterSwipe < maxCountAfterSwipe) {
                countAfterSwipe++
                return
            }

            activity.runOnUiThread {
                // The bound is re-checked on the UI thread because the adapter or position may
                // change between posting and running.
                if (bannerViewPager!!.currentItem < bannerViewPager!!.adapter!!.count) {
                    bannerViewPager!!.setCurrentItem(bannerViewPager!!.currentItem + 1, true)
                }
            }
        }
    }

    fun setCountAfterSwipe(countAfterSwipe: Int) {
        this.countAfterSwipe = countAfterSwipe
    }
}
