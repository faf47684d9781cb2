package ru.norrilia.app.korablikandroid.view

import androidx.viewpager.widget.ViewPager

 /**
 * Класс, для настройки поведения ViewPager'а для создания эффекта бесконечного листания ViewPager'а с баннерами
 *
 * при листании [bannerViewPager] на последнюю или первую страницу, переводит её на вторую или предпоследнюю,
 * соответственно, и при следующем переключении листание пойдёт в ту же сторону,
 * из-за чего создаётся эффект бегущей строки
 *
 * @param bannerViewPager ViewPager, которому устанавливается данный листенер
 * @param bannerCount количество баннеров в ViewPager'е
 *
 * @see ViewPager.addOnPageChangeListener
 * @see ViewPager.setCurrentItem
 */
class BannerOnPageChangeListener(private val bannerViewPager: ViewPager?, private val bannerCount: Int) : ViewPager.OnPageChangeListener {
    /**
     * Last position reported by onPageSelected; read only when scrolling settles.
     */
    private var currentPage: Int = 0

    /**
     * При завершении листания переводит с первой страницы на предпоследнюю, а с последней - на вторую
     */
    override fun onPageScrollStateChanged(state: Int) = when (state) {
        ViewPager.SCROLL_STATE_IDLE -> {
            // The pager holds two extra pages, one at each end, so with 3 banners pages run 0..4
            // and only 1..3 are real.
            val pageCount = bannerCount + 2
            when (currentPage) {
                // Landing on the trailing extra page jumps to page 1 without animation, so the
                // swipe looks continuous.
                pageCount - 1 -> {
                    bannerViewPager!!.setCurrentItem(1, false)
                }
                0 -> {
                    // Landing on the leading extra page jumps to the last real page, pageCount - 2
                    // (3 with 3 banners).
                    bannerViewPager!!.setCurrentItem(pageCount - 2, false)
                }
                else -> {
                }
            }
        }
        else -> {
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit


    /**
     * Переустанавливает [currentPage] в значение [position], которое приходит в метод
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
    }


}
