/*
 * Provides two fixed promotion tabs, a stock list page and an all-products page, both built from
 * the same stockList.
 */
package ru.norrilia.app.korablikandroid.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.norrilia.app.korablikandroid.data.Stock
import ru.norrilia.app.korablikandroid.fragments.PromotionMainAllProductsItemPageFragment
import ru.norrilia.app.korablikandroid.fragments.PromotionMainListItemPageFragment

class PromotionTabsAdapter(stockList: List<Stock>?, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    private val tabCount = 2
    private val tabTitles = arrayOf("Акции", "Товары по акции")
    /**
     * Both fragments are created once in init, and getItem returns the same instance for a
     * position on every call.
     */
    private val fragments = mutableListOf<Fragment>()

    init {
        fragments.add(PromotionMainListItemPageFragment.newInstance(stockList))
        fragments.add(PromotionMainAllProductsItemPageFragment.newInstance(stockList))
    }

    override fun getCount(): Int {
        return tabCount
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
