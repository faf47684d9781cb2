/*
 * Shows the products of one promotion (a Stock) in a two-column grid that loads more pages as the
 * user scrolls. provideActivityTitle fills stockId, activityTitle and stock from the intent extras
 * and then from a deep link, and onActivityCreated reads those fields. onActivityCreated either
 * uses a Stock passed in the extras or fetches one by id through initStockData, which then starts
 * the product load. Products arrive 25 at a time from sendGetProductList, using the current list
 * size as the offset. The first page builds the grid, and later pages are merged in without
 * repeating a product id.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import app.ui.transition.shared.element.callback.ExitSharedElementCallback
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.PromotionAdapter
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.Stock
import ru.norrilia.app.korablikandroid.data.UrlInfo
import ru.norrilia.app.korablikandroid.data.filter.Sort
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView

class PromotionActivity : AbstractTopActionBarActivity() {
    /**
     * Zero means no promotion is known yet; initStockData does nothing while this is not positive.
     */
    private var stockId: Int = 0
    /**
     * Stays null until the first non-empty page arrives, or is set to an empty list for a
     * promotion without products; its size is both the request offset and the input of isLastPage.
     */
    private var productList: MutableList<Product>? = null
    private var promotionProductAdapter: PromotionAdapter? = null
    private var productRecyclerView: RecyclerWithTitleView? = null
    private var shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * A title from the extras or the deep link takes priority, because initStockData uses the
     * promotion name only while this is empty.
     */
    private var activityTitle: String? = ""
    /**
     * Set only when the menu is built before a promotion with a URL is known, so that
     * initStockData can show the hidden share item later.
     */
    private var sharedMenuItem: MenuItem? = null
    private var stock : Stock? = null

    override fun onActivityCreated() {
        shimmerFrameLayout = findViewById(R.id.activity_stock_shimmer_frame_layout)
        productRecyclerView = findViewById(R.id.activity_stock_product_recycler_view)
        // Turning off padding clipping and adding 20 dp of bottom padding lets the last row scroll
        // clear of the bottom edge.
        productRecyclerView!!.getRecyclerView()?.setClipToPadding(false)
        productRecyclerView!!.getRecyclerView()?.setPadding(0, 0, 0, CommonUtils.dpToPx(this, 20))
        // Without a Stock from the extras, it is fetched by stockId; when a deep link is still
        // being resolved on the server, stockId is 0 here and getUrlInfoByDeepLink calls
        // initStockData itself once the id arrives.
        if (stock == null) {
            initStockData()
        } else {
            stockId = stock!!.id
            if (stock!!.isHasProducts) {
                startLoad()
            } else {
                // An empty list still builds the grid, which hides the shimmer placeholder and
                // shows only the header item.
                productList = ArrayList()
                initResultRecyclerView()
            }
        }
    }

    /**
     * Asks the base service to turn a full link into a group id; a positive id becomes stockId and
     * the promotion is fetched. A server error restarts the app at the splash screen, and
     * repeatRequest retries with the same URL.
     */
    private fun getUrlInfoByDeepLink(url: String) {
        if (!CommonUtils.isNotEmpty(url))
            return
        val urlInfoSubscriber: BaseSubscriber<DataWithErrorResponse<UrlInfo>?> =
            object : BaseSubscriber<DataWithErrorResponse<UrlInfo>?>() {
                override fun onGetData(resultData: DataWithErrorResponse<UrlInfo>?) {
                    // A missing response or a group id of zero or less leaves the screen as it is,
                    // with nothing loaded.
                    if (resultData?.data != null && resultData.data!!.groupId > 0) {
                        stockId = resultData.data!!.groupId
                        initStockData()
                    }
                }

                override fun onInternetError(exception: Throwable) {
                    DialogUtils.showInternetErrorDialog(this@PromotionActivity, this)
                }

                override fun onGetError(exception: Throwable) {
                    App.startSplashActivity()
                    finish()
                }

                override fun repeatRequest() {
                    getUrlInfoByDeepLink(url)
                }
            }
        App.getAppState().getBaseService().getUrlInfo(url, urlInfoSubscriber)
    }

    private fun goToEndlessProductListActivity(
        groupId: Int,
        groupType: String?,
        stockTitle: String?
    ) {
        val intent = Intent(this, EndlessProductListActivity::class.java)
        if (groupId > 0)
            intent.putExtra("key_product_group_id", groupId)
        if (CommonUtils.isNotEmpty(groupType)) {
            intent.putExtra("key_product_group_type", groupType)
        }
        intent.putExtra(
            "key_product_source_type",
            SourceType.promo_type
        )
        intent.putExtra("key_title", stockTitle)
        intent.putExtra(
            "key_is_category_chooser_available",
            true
        )
        startActivity(intent)
    }

    /**
     * Reads the promotion id from a hierarchical link in this order: the last path segment, then
     * action_id, then stock_id, and if none of these is present the whole link is resolved on the
     * server. For example, a link ending in "/15" sets stockId to 15. An id from the link replaces
     * one taken from the extras.
     */
    private fun initDataByDeepLink() {
        val appLinkData = intent.data
        if (appLinkData != null && appLinkData!!.isHierarchical) {
            val productId = appLinkData.lastPathSegment
            if (CommonUtils.isNotEmpty(productId)) {
                try {
                    stockId = productId!!.toInt()
                    // Returning here means the title query parameter is not read for links that
                    // end in a numeric id.
                    return
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    App.startSplashActivity()
                    finish()
                }
            }
            try {
                if (CommonUtils.isNotEmpty(appLinkData.getQueryParameter("action_id"))) {
                    // A non-numeric action_id or stock_id restarts the app from the splash
                    // screen and finishes this activity.
                    stockId = appLinkData.getQueryParameter("action_id")!!
                        .toInt()
                } else if (CommonUtils.isNotEmpty(appLinkData.getQueryParameter("stock_id"))) {
                    stockId = appLinkData.getQueryParameter("stock_id")!!
                        .toInt()
                } else {
                    // This case leaves stockId unchanged, so the promotion loads only when the
                    // server answers in getUrlInfoByDeepLink.
                    val url = appLinkData.toString()
                    getUrlInfoByDeepLink(url)
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                App.startSplashActivity()
                finish()
            }
            if (CommonUtils.isNotEmpty(appLinkData.getQueryParameter("title")))
                activityTitle = appLinkData.getQueryParameter("title")
        }
    }

    /**
     * Each value is taken only when its key is present, so the defaults of the fields survive a
     * partial bundle.
     */
    private fun initDataFromExtras(extras: Bundle?) {
        if (extras == null) {
            return
        }
        if (extras.containsKey(EXTRA_KEY_PROMOTION_ID)) {
            stockId = extras.getInt(EXTRA_KEY_PROMOTION_ID)
        }
        if (extras.containsKey(EXTRA_KEY_TITLE)) {
            activityTitle = extras.getString(EXTRA_KEY_TITLE)
        }
        if(extras.containsKey(EXTRA_KEY_PROMOTION)){
            stock = extras.getSerializable(EXTRA_KEY_PROMOTION) as Stock?
        }
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_promotion
    }

    /**
     * The share item stays visible only when the promotion and its URL are already known.
     * Otherwise it is hidden and kept in sharedMenuItem, so initStockData can show it after the
     * promotion loads.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_product, menu)
        val name = menu.findItem(R.id.menu_main_action_shop_cart)
        setShopCartItem(name)
        refreshCartCount()
        if (stock != null && CommonUtils.isNotEmpty(stock!!.url)){
            return true
        }
        sharedMenuItem = menu.findItem(R.id.menu_main_action_share)
        sharedMenuItem!!.setVisible(false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.menu_main_action_share) {
            initShareInfo()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initOnLoadMoreListener(): OnLoadMoreListener {
        return object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The adapter is checked because it exists only after the first page has built the
                // grid.
                if (isLastPage() || promotionProductAdapter == null) {
                    return
                }
                loadNewProductPart()
            }
        }
    }

    private fun loadNewProductPart() {
        sendGetProductList()
    }

    /**
     * Swaps the shimmer placeholder for the grid. The adapter receives the productList reference
     * itself, so rows that refreshResultRecyclerView adds to that list appear after
     * notifyDataSetChanged.
     */
    private fun initResultRecyclerView() {
        if (productList == null)
            return
        val recyclerView: RecyclerView? = productRecyclerView!!.getRecyclerView()
        recyclerView?.setHasFixedSize(true)
        productRecyclerView!!.getTitleText()?.setVisibility(View.GONE)
        productRecyclerView!!.getAllText()?.setVisibility(View.GONE)
        shimmerFrameLayout!!.setVisibility(View.GONE)
        productRecyclerView!!.setVisibility(View.VISIBLE)
        val gridLayoutManager = GridLayoutManager(this, 2)
        // The first item takes the whole row
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return 2
                }
                return 1
            }
        })
        productRecyclerView!!.getRecyclerView()?.setLayoutManager(gridLayoutManager)
        // The same instance of the load-more listener is handed over, so scrolling near the end
        // calls back into loadNewProductPart.
        promotionProductAdapter = PromotionAdapter(
            this, "", SourceType.promo_type, stock, productList,
            productRecyclerView!!.getRecyclerView()
            , initOnLoadMoreListener()
        )
        productRecyclerView!!.getRecyclerView()?.setAdapter(promotionProductAdapter)
    }

    /**
     * Sends the promotion URL as plain text through the system chooser. Nothing opens when the
     * promotion or its URL is missing, because the intent is built but never started.
     */
    private fun initShareInfo() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        if (stock == null)
            return
        val url = stock!!.url
        if (!CommonUtils.isNotEmpty(url))
            return
        val message = "message"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, message)
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(sendIntent, "Share with"))
    }

    /**
     * Fetches the promotion by stockId. A reply that has data applies it even when it also carries
     * an error code, after showing that error message. A reply without data is treated as a server
     * error.
     */
    private fun initStockData() {
        if (stockId <= 0)
            return
        val getStockSubscriber: BaseSubscriber<DataWithErrorResponse<Stock>?> =
            object : BaseSubscriber<DataWithErrorResponse<Stock>?>() {
                override fun onGetData(resultData: DataWithErrorResponse<Stock>?) {
                    if (resultData != null && resultData.data != null) {
                        if (resultData.errorCode > 0 && CommonUtils.isNotEmpty(resultData.errorMessage)) {
                            DialogUtils.showServerErrorDialogText(
                                this@PromotionActivity,
                                this,
                                resultData.errorMessage
                            )
                        }
                        // Only the fetched promotion's own flag decides whether products are
                        // requested. An empty promotion gets an empty grid.
                        stock = resultData.data
                        if (!CommonUtils.isNotEmpty(activityTitle) && CommonUtils.isNotEmpty(
                                stock!!.name
                            )
                        ) {
                            activityTitle = stock!!.name
                            initTitleView()
                        }
                        if (stock!!.isHasProducts)
                            startLoad()
                        else {
                            productList = ArrayList()
                            initResultRecyclerView()
                        }
                        // sharedMenuItem is non-null only when the menu was built while the URL
                        // was unknown, so this is what makes the share item appear later.
                        if (sharedMenuItem != null && CommonUtils.isNotEmpty(stock!!.url))
                            sharedMenuItem!!.setVisible(true)
                    } else
                        onGetError(Exception())
                }

                override fun onGetError(exception: Throwable) {
                    DialogUtils.showServerErrorDialog(this@PromotionActivity, this)
                }

                override fun onInternetError(exception: Throwable) {
                    DialogUtils.showInternetErrorDialog(this@PromotionActivity, this)
                }

                public override fun repeatRequest() {
                    initStockData()
                }
            }
        App.getAppState().getPickupService().getStock(stockId, getStockSubscriber)
    }

    /**
     * Paging stops on an empty list or a size that is not a whole number of pages, e.g. 37 rows
     * with 25 per page, while 25, 50 or 75 still allow another request.
     */
    private fun isLastPage(): Boolean {
        return if (productList == null || productList!!.size == 0) {
            true
        } else if (productList!!.size != DEFAULT_PRODUCT_COUNT_ON_PAGE) {
            productList!!.size % DEFAULT_PRODUCT_COUNT_ON_PAGE != 0
        } else {
            false
        }
    }

    /**
     * Linear scan by product id, so merging a page costs one pass over the held list for each new
     * product.
     */
    private fun isProductInList(product: Product): Boolean {
        for (productFromList in productList!!) {
            if (product.id == productFromList.id) {
                return true
            }
        }
        return false
    }

    /**
     * Products whose id is already held are skipped. This can leave the size off a page boundary
     * and end paging: 25 rows plus a page of 25 with 2 repeats gives 48, and 48 % 25 is not 0, so
     * isLastPage turns true. resetLoading lets the adapter ask for the next page again.
     */
    private fun refreshResultRecyclerView(searchResultProductList: List<Product>) {
        for (product in searchResultProductList) {
            if (!isProductInList(product)) {
                productList!!.add(product)
            }
        }
        promotionProductAdapter!!.notifyDataSetChanged()
        promotionProductAdapter!!.resetLoading()
    }

    private fun sendGetProductList() {
        val getProductsSubscriber: BaseSubscriber<DataWithErrorResponse<ProductListResponse>?> =
            object : BaseSubscriber<DataWithErrorResponse<ProductListResponse>?>() {
                // A missing or empty page changes nothing, so the grid and the list stay as they
                // were.
                override fun onGetData(resultData: DataWithErrorResponse<ProductListResponse>?) {
                    if (resultData?.data != null
                        && resultData.data!!.productList != null
                        && resultData.data!!.productList.size > 0
                    ) {
                        // The first non-empty page takes the place of the list itself and builds
                        // the grid; later pages go through the merge.
                        if (productList == null || productList!!.size == 0) {
                            productList = resultData.data!!.productList
                            initResultRecyclerView()
                        } else {
                            refreshResultRecyclerView(resultData.data!!.productList)
                        }
                    }
                }

                override fun onGetError(exception: Throwable) {
                    DialogUtils.showServerErrorDialog(this@PromotionActivity, this)
                }

                override fun onInternetError(exception: Throwable) {
                    DialogUtils.showInternetErrorDialog(this@PromotionActivity, this)
                }

                override fun repeatRequest() {
                    sendGetProductList()
                }
            }
        val appState = App.getAppState()
        val cityId = appState.getAppSettings().cityId
        // The offset is the number of rows already held, for example 50 after two full pages, and
        // 0 before any page arrives.
        var currentOffset = 0
        if (productList != null && 0 != productList!!.size) {
            currentOffset = productList!!.size
        }
        val emptyPropertyIdList: List<Int> = ArrayList()
        // Requests products of the promotion group for the user's city, sorted by rating
        // descending, with no property filter and at most one page of rows.
        appState.getOrderService().getProducts(
            GroupType.promo_type.name,
            stockId,
            Sort.rating_desc.name,
            cityId,
            emptyPropertyIdList,
            currentOffset,
            DEFAULT_PRODUCT_COUNT_ON_PAGE,
            getProductsSubscriber
        )
    }

    /**
     * Public entry point that asks for the next page, which is the first page while productList is
     * empty.
     */
    fun startLoad() {
        loadNewProductPart()
    }

    /**
     * Besides giving the title, this fills the screen's state: the extras first, then the deep
     * link, so a link's id and title override those from the extras.
     */
    override fun provideActivityTitle(): String? {
        initDataFromExtras(intent.extras)
        initDataByDeepLink()
        return activityTitle
    }

    override fun initTransition() {
        super.initTransition()
        // Window.requestFeature has to be called before the content view is set, which is why this
        // sits in the transition setup.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(ExitSharedElementCallback())
        window.setSharedElementsUseOverlay(false)
    }

    companion object {
        const val EXTRA_KEY_TITLE = "key_title"
        const val EXTRA_KEY_PROMOTION_ID = "key_promotion_id"
        const val EXTRA_KEY_PROMOTION = "key_promotion"
        /**
         * Used both as the request's row count and as the page size that isLastPage checks
         * against.
         */
        private const val DEFAULT_PRODUCT_COUNT_ON_PAGE = 25
    }
}
