/*
 * Provides two fixed product tabs: the position equal to currentIndex, which stays 0 here, gets a
 * description page from product.description, and any other position gets a characteristics page
 * built from the whole product.
 */
package ru.norrilia.app.korablikandroid.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.fragments.ProductCharacteristicsItemPageFragment
import ru.norrilia.app.korablikandroid.fragments.ProductDescriptionItemPageFragment

class ProductTabsAdapter(private var product: Product?, fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val tabCount = 2
    private val tabTitles = arrayOf("Описание", "Характеристики")
    private var currentIndex = 0

    override fun getCount(): Int {
        return tabCount
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    /**
     * product must be non-null for the description tab; FragmentPagerAdapter calls this only when
     * it holds no fragment for the position yet.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == currentIndex) {
            ProductDescriptionItemPageFragment.newInstance(product!!.description)
        } else {
            ProductCharacteristicsItemPageFragment.newInstance(product)
        }
    }

}
