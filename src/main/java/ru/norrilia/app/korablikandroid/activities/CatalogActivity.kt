/*
 * Shows the child categories of one catalog node and, above them, an optional banner slider. The
 * parent id, title and product count arrive as intent extras, which are read in
 * provideActivityTitle. onActivityCreated then binds the views and, for a nonzero id, asks
 * getCatalog for the node. When data arrives, the first returned node's children, headed by an
 * "all products" entry, fill a vertical list; its banners set up the pager, the indicator and an
 * auto-slide Timer; and the shimmer placeholder is hidden. The Timer is the only resource kept
 * after setup, and onDestroy cancels it.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.transition.platform.MaterialSharedAxis
import java.util.Timer
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.BannerPagerAdapter
import ru.norrilia.app.korablikandroid.adapter.CatalogAdapter
import ru.norrilia.app.korablikandroid.data.Banner
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.view.BannerOnPageChangeListener
import ru.norrilia.app.korablikandroid.view.BannerSliderTimerTask
import ru.norrilia.app.korablikandroid.view.BannerViewPager

class CatalogActivity : AbstractTopActionBarActivity() {

    /**
     * Keys read by initDataFromExtras; whoever starts this screen puts the parent id, title and
     * total count under them.
     */
    companion object {
        const val EXTRA_KEY_ID = "key_id"
        const val EXTRA_KEY_TITLE = "key_title"
        const val EXTRA_KEY_ALL_COUNT = "key_all_count"
    }

    /**
     * Passed to BannerSliderTimerTask as maxCountAfterSwipe; a touch on the pager resets the
     * task's count after swipe to 0.
     */
    private val MAX_COUNT_AFTER_SWIPE = 1

    private lateinit var bannerViewPager: BannerViewPager
    private lateinit var bannerIndicator: TabLayout
    private lateinit var catalogRecyclerView: RecyclerView
    private lateinit var shimmerFrameLayout: ShimmerFrameLayout

    private var catalogAdapter: CatalogAdapter? = null

    private var bannerSliderTimerTask: BannerSliderTimerTask? = null
    private var bannerTimer: Timer? = null

    /**
     * Zero means no parent was passed: initCatalogList then sends no request and the shimmer
     * placeholder stays visible.
     */
    private var idFromPreviousActivity: Int = 0
    private var activityTitle: String? = null
    /**
     * Set from the extras first, then replaced by the server's childrenCount before it is copied
     * into the "all products" entry.
     */
    private var allCount: Int = 0

    /**
     * Assigned only in onGetData, so addAllProductElement and initCatalogAdapter must run after a
     * successful load.
     */
    private lateinit var catalogList: MutableList<Catalog>

    override fun provideRootLayout(): Int {
        return R.layout.activity_catalog
    }

    /**
     * Extras are read only here, so initCatalogList sees a nonzero id only if this runs before
     * onActivityCreated. A null or empty title falls back to the catalog string.
     */
    override fun provideActivityTitle(): String? {
        initDataFromExtras(intent.extras)
        return if (CommonUtils.isNotEmpty(activityTitle)) activityTitle else getString(R.string.catalog)
    }

    override fun initTransition() {
        super.initTransition()
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        val visibility = MaterialSharedAxis(MaterialSharedAxis.X, true)
        window.enterTransition = visibility
    }

    override fun onActivityCreated() {
        bannerViewPager = findViewById(R.id.activity_catalog_banner_view_pager)
        bannerIndicator = findViewById(R.id.activity_catalog_banner_indicator_layout)
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container)
        catalogRecyclerView = findViewById(R.id.activity_catalog_content_recycler_view)
        initCatalogList()
    }

    /**
     * Cancelling stops the Timer's thread from sliding a pager owned by a destroyed activity; with
     * no banners or a single banner the Timer is null and nothing happens.
     */
    override fun onDestroy() {
        bannerTimer?.cancel()
        bannerTimer = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // The cart item is passed to setShopCartItem before refreshCartCount runs, and the count
        // is refreshed each time the menu is created.
        val menuItem: MenuItem = menu.findItem(R.id.menu_main_action_shop_cart)
        setShopCartItem(menuItem)

        refreshCartCount()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_main_action_search) {
            goToProductSearchActivity()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each field is overwritten only when its key is present, so a missing key keeps the previous
     * value, which is 0 or null at first.
     */
    private fun initDataFromExtras(extras: Bundle?) {
        if (extras == null) return

        if (extras.containsKey(EXTRA_KEY_ID))
            idFromPreviousActivity = extras.getInt(EXTRA_KEY_ID)

        if (extras.containsKey(EXTRA_KEY_TITLE))
            activityTitle = extras.getString(EXTRA_KEY_TITLE)

        if (extras.containsKey(EXTRA_KEY_ALL_COUNT))
            allCount = extras.getInt(EXTRA_KEY_ALL_COUNT)
    }

    private fun initCatalogList() {
        if (idFromPreviousActivity == 0) return

        val catalogSubscriber: BaseSubscriber<DataWithErrorResponse<List<Catalog>>> =
            object : BaseSubscriber<DataWithErrorResponse<List<Catalog>>>() {

                // Both error dialogs receive this subscriber so they can call repeatRequest, which
                // reruns the whole load with the same id.
                override fun onGetError(e: Throwable) {
                    DialogUtils.showServerErrorDialog(
                        this@CatalogActivity,
                        this
                    )
                }

                override fun onInternetError(e: Throwable) {
                    DialogUtils.showInternetErrorDialog(this@CatalogActivity, this)
                }

                override fun repeatRequest() {
                    initCatalogList()
                }

                // Only the first returned node is used. An empty or missing list changes nothing
                // and leaves the shimmer visible. The order matters: the list must hold the extra
                // entry before the adapter is built from it.
                override fun onGetData(resultData: DataWithErrorResponse<List<Catalog>>?) {
                    val catalog: List<Catalog>? = resultData?.data
                    if (catalog != null && catalog.isNotEmpty()) {
                        // catalogList is the node's own childrenList, so the insert in
                        // addAllProductElement also changes that object's list.
                        catalogList = catalog[0].childrenList
                        allCount = catalog[0].childrenCount
                        addAllProductElement()
                        initCatalogView()
                        initBannerSliderView(catalog[0].bannerList)
                        shimmerFrameLayout.visibility = View.GONE
                    }
                }
            }

        App.getAppState().getBonusCardService().getCatalog(idFromPreviousActivity, catalogSubscriber)
    }

    /**
     * Example: children [A, B] with childrenCount 42 become ["all products" (parent id, count 42,
     * no children), A, B]; inserting at index 0 keeps the entry first.
     */
    private fun addAllProductElement() {
        val allProductsElement = Catalog()
        allProductsElement.id = idFromPreviousActivity
        allProductsElement.name = getString(R.string.all_products)
        allProductsElement.childrenCount = allCount
        allProductsElement.setHasChildren(false)
        catalogList.add(0, allProductsElement)
    }

    /**
     * A null or empty list hides both the pager and the indicator. Otherwise the pager height is
     * computed by CommonUtils.getScreenWidthRatio from the given ratio.
     */
    private fun initBannerSliderView(bannerList: List<Banner>?) {
        if (bannerList == null || bannerList.size == 0) {
            hideBanners()
        } else {
            val params = bannerViewPager.layoutParams
            params.height = CommonUtils.getScreenWidthRatio(this, 3.130434782608696)
            bannerViewPager.adapter = BannerPagerAdapter(this, bannerList, false)
            bannerViewPager.addOnPageChangeListener(
                BannerOnPageChangeListener(
                    bannerViewPager,
                    bannerList.size
                )
            )

            if (bannerList.size > 0) {
                // Первый всегда фейковый для перелистывания. Начальный - реальный
                showBanners()
                bannerViewPager.currentItem = 1
            }

            // A single banner gets no indicator, no touch listener and no Timer, so it never
            // slides on its own.
            if (bannerList.size == 1) {
                bannerIndicator.visibility = View.GONE
                CommonUtils.setTopMargin(catalogRecyclerView, 0)
            } else {
                // Returning false leaves the touch to the pager for swiping. The listener is set
                // before the task is created below, so an early touch is skipped by the null
                // check.
                bannerViewPager.setOnTouchListener { _, _ ->
                    bannerSliderTimerTask?.setCountAfterSwipe(0)
                    false
                }

                bannerIndicator.setupWithViewPager(bannerViewPager, true)

                // Real banners are at positions 1..size
                for (i in 1 until bannerList.size + 1) {
                    // The !! requires the indicator to hold at least size + 1 tabs after
                    // setupWithViewPager, one per pager page. With 3 banners, tabs 1, 2 and 3 get
                    // the dot icon.
                    val tab: TabLayout.Tab = bannerIndicator.getTabAt(i)!!
                    tab.setIcon(ContextCompat.getDrawable(this, R.drawable.dot_tab_selector))
                }

                CommonUtils.resetTopPadding(bannerIndicator)
                CommonUtils.setTopMargin(bannerIndicator, 0)
                CommonUtils.setTopMargin(catalogRecyclerView, 0)

                bannerSliderTimerTask = BannerSliderTimerTask(
                    activity = this,
                    bannerViewPager = bannerViewPager,
                    maxCountAfterSwipe = MAX_COUNT_AFTER_SWIPE
                )
                val time: Timer = Timer()
                bannerTimer = time
                // First slide after 1 second, then every 3 seconds; the Timer is stored and
                // cancelled in onDestroy.
                time.scheduleAtFixedRate(
                    bannerSliderTimerTask,
                    1000,
                    3000
                )
            }
        }
    }

    private fun showBanners() {
        bannerViewPager.visibility = View.VISIBLE
        bannerIndicator.visibility = View.VISIBLE
    }

    private fun hideBanners() {
        bannerViewPager.visibility = View.GONE
        bannerIndicator.visibility = View.GONE
    }

    private fun initCatalogView() {
        catalogRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        initCatalogAdapter()
        catalogRecyclerView.adapter = catalogAdapter
    }

    /**
     * The last argument is false when a parent id is set and true for id 0.
     */
    private fun initCatalogAdapter() {
        if (idFromPreviousActivity != 0) {
            catalogAdapter = CatalogAdapter(this, activityTitle, catalogList, false)
        } else {
            catalogAdapter = CatalogAdapter(this, activityTitle, catalogList, true)
        }
    }

    private fun goToProductSearchActivity() {
        val intent: Intent = Intent(this, ProductSearchActivity::class.java)
        startActivity(intent)
    }
}
