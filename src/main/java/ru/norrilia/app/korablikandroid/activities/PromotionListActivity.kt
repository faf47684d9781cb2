/*
 * Hosts a promotion list fragment for one category in a single container. provideActivityTitle
 * reads the category id and name from the extras; the name becomes the title, or a default string
 * when empty. onActivityCreated then builds the fragment from the category id, which stays 0 when
 * the extra is absent.
 */
package ru.norrilia.app.korablikandroid.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.fragments.PromotionMainListItemPageFragment
import ru.norrilia.app.korablikandroid.util.CommonUtils

class PromotionListActivity : AbstractTopActionBarActivity() {
    private var selectedCategoryId = 0
    private var selectedCategoryNameString: String? = null
    override fun onActivityCreated() {
        setFragment(
            R.id.activity_promotion_list_container_layout,
            PromotionMainListItemPageFragment.newInstance(selectedCategoryId))
    }

    /**
     * Does nothing when the layout has no container with this id. replace removes any fragment
     * already in the container instead of stacking a new one on top.
     */
    private fun setFragment(resourceId: Int, newFragment: Fragment) {
        if (findViewById<View?>(resourceId) == null) {
            return
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(resourceId, newFragment)
        transaction.commit()
    }

    private fun initDataFromExtras(extras: Bundle?) {
        if (extras == null) {
            return
        }
        if (extras.containsKey(EXTRA_KEY_SELECTED_CATEGORY_ID)) {
            selectedCategoryId = extras.getInt(EXTRA_KEY_SELECTED_CATEGORY_ID)
        }
        if (extras.containsKey(EXTRA_KEY_SELECTED_CATEGORY_NAME)) {
            selectedCategoryNameString = extras.getString(EXTRA_KEY_SELECTED_CATEGORY_NAME)
        }
    }

    override fun provideActivityTitle(): String? {
        initDataFromExtras(intent.extras)
        return if (CommonUtils.isNotEmpty(selectedCategoryNameString)) selectedCategoryNameString else getString(
            R.string.promotions_and_discounts)
    }

    /**
     * Returning false tells the base activity that this screen has no pager.
     */
    override fun isHasPager(): Boolean {
        return false
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_promotion_list
    }

    companion object {
        const val EXTRA_KEY_SELECTED_CATEGORY_ID = "selected_category_id"
        const val EXTRA_KEY_SELECTED_CATEGORY_NAME = "selected_category_name"
    }
}
