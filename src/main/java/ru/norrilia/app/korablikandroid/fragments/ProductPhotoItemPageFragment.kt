/*
 * Shows one product photo as a page, loading it with Picasso, and adds a play icon when the media
 * carries a usable YouTube video. newInstance packs the page index, this page's media, a title and
 * the whole media list into arguments, and onCreate unpacks them through initParamsByArguments.
 * Tapping the photo hands every photo URL plus this page's index to PhotoViewerActivity. Tapping
 * the play icon opens VideoActivity.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ortiz.touchview.TouchImageView
import com.squareup.picasso.Picasso

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.PhotoViewerActivity
import ru.norrilia.app.korablikandroid.activities.VideoActivity
import ru.norrilia.app.korablikandroid.data.ProductMedia
import ru.norrilia.app.korablikandroid.util.ApiHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils

class ProductPhotoItemPageFragment : AbstractFragment() {

    /**
     * This is the index of this page within the media list; it is passed on as the viewer's
     * starting photo index.
     */
    var pageNumber: Int = 0
    private var activityTitle: String? = null
    private var productMedia: ProductMedia? = null
    private var productMediaList: List<ProductMedia>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initParamsByArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.fragment_product_photo_item, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without media nothing is loaded and no listeners are set, so the layout keeps its
        // defaults.
        if (productMedia == null) {
            return
        }

        val productView = view.findViewById<TouchImageView>(R.id.fragment_product_photo_item_photo_view)
        val productPlayVideo = view.findViewById<ImageView>(R.id.fragment_product_photo_item_play_icon)

        // Zoom is disabled on the page itself; a tap opens the separate viewer instead.
        productView.setZoomEnabled(false)

        if(CommonUtils.isNotEmpty(productMedia!!.photoUrl)) {
            val picasso = Picasso.get()
            picasso.setIndicatorsEnabled(false)
            // The placeholder drawable is shown if the load fails. The tap listener is attached
            // only when a photo URL exists.
            picasso.load(productMedia!!.photoUrl).error(R.drawable.ic_big_placeholder).into(productView)
            productView.setOnClickListener { goToPhotoViewerActivity() }
        }

        // The icon appears only when both the video URL and the ID extracted from it are
        // non-empty. Otherwise it is set to GONE, so it takes no space. VideoActivity receives the
        // extracted ID, not the raw URL.
        if(CommonUtils.isNotEmpty(productMedia!!.videoUrl) && CommonUtils.isNotEmpty(ApiHelper.extractYoutubeId(productMedia!!.videoUrl))) {
            productPlayVideo.visibility = View.VISIBLE
            productPlayVideo.setOnClickListener { goToVideoActivity(ApiHelper.extractYoutubeId(productMedia!!.videoUrl)) }
        } else {
            productPlayVideo.visibility = View.GONE
        }
    }

    private fun goToPhotoViewerActivity() {
        // If the fragment is no longer attached to a context, the tap does nothing.
        val context = getContext() ?: return

        // Collects the photo URLs in the same order as productMediaList, so pageNumber indexes
        // into this list the same way.
        val urlList = ArrayList<String>()
        for (media in productMediaList!!) {
            urlList.add(media.photoUrl)
        }

        val intent = Intent(context, PhotoViewerActivity::class.java)
        intent.putExtra("extra_key_title", activityTitle)
        intent.putExtra("extra_key_photo_list", urlList)
        intent.putExtra("extra_key_photo_index", pageNumber)
        context.startActivity(intent)
    }

    private fun goToVideoActivity(videoUrlString: String) {
        val context = getContext() ?: return

        val intent = Intent(activity, VideoActivity::class.java)
        intent.putExtra("extra_key_video_url", videoUrlString)
        context.startActivity(intent)
    }

    private fun initParamsByArguments() {
        pageNumber = requireArguments().getInt(ARGUMENT_PAGE_NUMBER)
        productMedia = requireArguments().getSerializable(ARGUMENT_PRODUCT_MEDIA) as ProductMedia?
        activityTitle = requireArguments().getString(ARGUMENT_ACTIVITY_TITLE)
        productMediaList = requireArguments().getSerializable(ARGUMENT_PHOTO_LIST) as ArrayList<ProductMedia>?
    }

    companion object {
        const val ARGUMENT_PAGE_NUMBER = "arg_page_number"
        const val ARGUMENT_PRODUCT_MEDIA = "arg_photo_url"
        const val ARGUMENT_ACTIVITY_TITLE = "arg_activity_title"
        const val ARGUMENT_PHOTO_LIST = "arg_photo_list"

        fun newInstance(
            page: Int,
            productMedia: ProductMedia?,
            activityTitle: String?,
            productMediaList: List<ProductMedia>?
        ): ProductPhotoItemPageFragment {
            val productPhotoItemFragment = ProductPhotoItemPageFragment()

            val args = Bundle()
            args.putInt(ARGUMENT_PAGE_NUMBER, page)
            args.putSerializable(ARGUMENT_PRODUCT_MEDIA, productMedia)
            args.putString(ARGUMENT_ACTIVITY_TITLE, activityTitle)
            // The list must be an ArrayList or null at runtime, because it is cast before being
            // stored and read back with the same cast.
            args.putSerializable(ARGUMENT_PHOTO_LIST, productMediaList as ArrayList<ProductMedia>?)

            productPhotoItemFragment.arguments = args
            return productPhotoItemFragment
        }
    }
}
