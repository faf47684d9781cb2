/*
 * Feeds a pager with one ProductPhotoItemPageFragment per ProductMedia, each built from its
 * position, its item, the title and the whole list. POSITION_NONE for any page makes
 * notifyDataSetChanged rebuild every page; setProductMediaList only swaps the list, so that call
 * must follow it.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.norrilia.app.korablikandroid.data.ProductMedia
import ru.norrilia.app.korablikandroid.fragments.ProductPhotoItemPageFragment

class ProductPhotosAdapter(
    fm: FragmentManager?,
    private var activityTitle: String?,
    private var productMediaList: List<ProductMedia>?
) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return productMediaList!!.size
    }

    override fun getItem(position: Int): Fragment {
        return ProductPhotoItemPageFragment.newInstance(
            position, productMediaList!![position], activityTitle, productMediaList
        )
    }

    /**
     * Returning null keeps no page state when the pager saves.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    fun setProductMediaList(productMediaList: List<ProductMedia>?) {
        this.productMediaList = productMediaList
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
