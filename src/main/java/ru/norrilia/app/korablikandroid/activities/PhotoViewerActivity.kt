/*
 * Shows a list of photo URLs as swipeable pages, opened at a chosen index under a chosen title.
 * All three values come from the launching intent's extras, and they are read only when
 * provideActivityTitle runs. onActivityCreated builds the pager from photoList and photoIndex, so
 * it relies on the title having been asked for first.
 */
package ru.norrilia.app.korablikandroid.activities

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.adapter.PhotoPagerAdapter

/**
 * Full-screen photos, zoomable, one page per URL, opened at the tapped photo.
 */
class PhotoViewerActivity : AbstractTopActionBarActivity() {

    companion object {
        const val EXTRA_KEY_TITLE = "extra_key_title"
        const val EXTRA_KEY_PHOTO_LIST = "extra_key_photo_list"
        const val EXTRA_KEY_PHOTO_INDEX = "extra_key_photo_index"
    }

    private var activityTitle: String? = null
    private var photoList: ArrayList<String> = ArrayList()
    private var photoIndex = 0

    private fun initDataFromExtras(extras: Bundle?) {
        // Without extras the screen keeps an empty list, index 0 and no title.
        if (extras == null) return
        activityTitle = extras.getString(EXTRA_KEY_TITLE)
        // A missing list gives an empty pager rather than a null one.
        photoList = extras.getStringArrayList(EXTRA_KEY_PHOTO_LIST) ?: ArrayList()
        // A missing index reads as 0, so the first photo opens.
        photoIndex = extras.getInt(EXTRA_KEY_PHOTO_INDEX)
    }

    override fun provideActivityTitle(): String? {
        initDataFromExtras(intent.extras)
        return activityTitle
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_photo_viewer
    }

    override fun onActivityCreated() {
        val photoViewPager = findViewById<ViewPager>(R.id.activity_photo_viewer_view_pager)
        photoViewPager.adapter = PhotoPagerAdapter(supportFragmentManager, photoList, true)
        // For example, index 2 of a three-URL list opens the third photo.
        photoViewPager.currentItem = photoIndex
    }
}
