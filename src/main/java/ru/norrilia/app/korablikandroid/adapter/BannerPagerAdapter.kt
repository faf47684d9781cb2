/*
 * Supplies banner pages to a ViewPager: each page inflates its own image view, loads the banner's
 * file with Picasso (with rounded corners if requested) and opens the banner through
 * BannerNavigator on tap. With more than one banner the page count is two above the list size. The
 * first page shows the last banner, the last page shows the first, and the inner pages shift down
 * by one. Each page's view is also its key object, which isViewFromObject and destroyItem rely on.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.Banner
import ru.norrilia.app.korablikandroid.util.BannerNavigator
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.view.RoundedCornersTransformation

class BannerPagerAdapter(
    private val mContext: Context,
    private val mImages: List<Banner>?,
    private val rounded: Boolean
) : PagerAdapter() {

    /**
     * Fills the view for list index i; if the file is empty no image is requested, but a tap still
     * opens the banner.
     */
    private fun loadBanner(imageView: ImageView, i: Int) {
        val banner = mImages!![i]
        if (CommonUtils.isNotEmpty(banner.file)) {
            Picasso.get().load(banner.file)
                .fit().centerCrop()
                .into(imageView)
        }
        setBannerClickListener(imageView, banner)
    }

    /**
     * The corner radius is 10 dp converted to pixels for the current screen; with rounded false
     * this falls back to loadBanner.
     */
    private fun loadRoundedBanner(imageView: ImageView, i: Int, rounded: Boolean) {
        if (!rounded) {
            loadBanner(imageView, i)
            return
        }
        val banner = mImages!![i]
        val pxFromDp = CommonUtils.dpToPx(mContext, 10)
        val roundedTransformation = RoundedCornersTransformation(pxFromDp, 0)
        if (CommonUtils.isNotEmpty(banner.file)) {
            Picasso.get().load(banner.file)
                .fit().centerCrop()
                .transform(roundedTransformation)
                .into(imageView)
        }
        setBannerClickListener(imageView, banner)
    }

    private fun setBannerClickListener(imageView: ImageView, banner: Banner) {
        imageView.setOnClickListener(View.OnClickListener {
            BannerNavigator.openBanner(mContext, banner)
        })
    }

    // With more than one banner, an extra page on each side mirrors the opposite end of the list
    override fun getCount(): Int {
        return if (mImages!!.size == 1) {
            1
        } else {
            mImages.size + 2
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Example with 3 banners: count is 5, so pages 0 to 4 show banners 2, 0, 1, 2, 0. With one
     * banner count is 1, so page 0 also equals count - 1 and takes the first branch, index 0.
     */
    override fun instantiateItem(view: ViewGroup, i: Int): Any {
        val inflate = View.inflate(mContext, R.layout.view_item_banner_slider, null)
        val slideImageView = inflate.findViewById<ImageView>(R.id.view_item_banner_slider_image)
        val viewPager = view as ViewPager
        if (i == count - 1) {
            loadRoundedBanner(slideImageView, 0, rounded)
        } else if (i == 0) {
            loadRoundedBanner(slideImageView, mImages!!.size - 1, rounded)
        } else {
            loadRoundedBanner(slideImageView, i - 1, rounded)
        }
        viewPager.addView(inflate, 0)
        return inflate
    }

    /**
     * Removes the view that instantiateItem returned, which is the key object.
     */
    override fun destroyItem(view: ViewGroup, position: Int, obj: Any) {
        view.removeView(obj as View)
    }
}
