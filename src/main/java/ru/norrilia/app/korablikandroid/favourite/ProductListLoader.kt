/*
 * Loads product pages from the order service for a search query and shows them in a RecyclerView,
 * with a progress view and an empty-state view around it. fetchProducts builds the request from
 * the filter, the section and the paging state, then sends it. Its subscriber either shows the
 * first batch through displayProducts, appends later batches through appendProducts, or shows the
 * empty state. Paging state (pageOffset, pageIndex, products) is shared between the subscriber,
 * the adapter's load-more listener and refresh. With sectionIds set, the loader walks the sections
 * one after another, restarting the offset at zero for each.
 */
package ru.norrilia.app.korablikandroid.favourite

import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.ProductListAdapter2
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter
import ru.norrilia.app.korablikandroid.data.filter.Sort
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CategoryFilterUtils
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.view.EmptyListView
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener
import ru.norrilia.app.korablikandroid.view.ProgressLoadingView

class ProductListLoader {

    var activity: AppCompatActivity? = null
        private set
    private var screenName: String? = null
    private var sourceType: SourceType? = null
    private var categoryFilter: CategoryFilter? = null
    private var searchQuery: String? = null
    private var sortOrder: String? = null
    private var recyclerView: RecyclerView? = null
    private var emptyListView: EmptyListView? = null
    private var progressView: ProgressLoadingView? = null

    private var adapter: ProductListAdapter2? = null
    /**
     * Sent as the request's page size, and used by hasMorePages to tell a full page from a partial
     * one.
     */
    private val pageSize = 25
    /**
     * Number of items received for the current section; it becomes the request start when
     * sectionIds is set, and is reset by refresh and nextSection.
     */
    private var pageOffset: Int = 0
    /**
     * Position in sectionIds of the section being fetched.
     */
    private var pageIndex: Int = 0
    private var showLoading = true
    private var catalogs: List<Catalog>? = null
    /**
     * Falls back to rating_desc unless a constructor receives a non-empty sortOrder.
     */
    private var sortValue: String? = Sort.rating_desc.name

    private var emptyContainer : RelativeLayout? = null

    private var sectionId = 0
    private var listType = 0
    private var categoryPath : String? = ""
    private var sectionIds: List<Int>? = null

    private var catalogListener : CatalogsCallback? = null

    /**
     * Stays null until the first non-empty response; the same list reference is then handed to
     * createAdapter, and appendProducts adds into it.
     */
    protected var products: MutableList<Product>? = null
        private set

    private var viewType = 0

    constructor(activity: AppCompatActivity,
                screenName: String?,
                sourceType: SourceType?,
                categoryFilter: CategoryFilter?,
                searchQuery: String?,
                sortOrder: String?,
                recyclerView: RecyclerView,
                emptyListView: EmptyListView,
                progressView: ProgressLoadingView) {
        this.activity = activity
        this.screenName = screenName
        this.sourceType = sourceType
        this.categoryFilter = categoryFilter
        this.searchQuery = searchQuery
        // An empty or null sortOrder keeps the default sortValue, while sortOrder itself is stored
        // as given.
        if (CommonUtils.isNotEmpty(sortOrder)) {
            sortValue = sortOrder
        }
        this.sortOrder = sortOrder
        this.recyclerView = recyclerView
        this.emptyListView = emptyListView
        this.progressView = progressView
    }

    constructor(activity: AppCompatActivity,
                screenName: String?,
                sourceType: SourceType?,
                categoryFilter: CategoryFilter?,
                searchQuery: String?,
                sectionIds: List<Int>?,
                sortOrder: String?,
                viewType: Int,
                recyclerView: RecyclerView,
                emptyListView: EmptyListView,
                progressView: ProgressLoadingView) {
        this.activity = activity
        this.screenName = screenName
        this.sourceType = sourceType
        this.categoryFilter = categoryFilter
        this.searchQuery = searchQuery
        this.sectionIds = sectionIds
        if (CommonUtils.isNotEmpty(sortOrder)) {
            sortValue = sortOrder
        }
        this.sortOrder = sortOrder
        this.recyclerView = recyclerView
        this.emptyListView = emptyListView
        this.progressView = progressView
        this.viewType = viewType
    }

    /**
     * The only constructor that sets sectionId, listType, categoryPath, the catalog listener and
     * the empty container; the other two leave them at their defaults.
     */
    constructor(activity: AppCompatActivity,
                screenName: String?,
                sourceType: SourceType?,
                categoryFilter: CategoryFilter?,
                categoryPath : String?,
                searchQuery: String?,
                sectionId : Int,
                sortOrder: String?,
                listType : Int,
                catalogListener: CatalogsCallback,
                viewType: Int,
                recyclerView: RecyclerView,
                emptyListView: EmptyListView,
                progressView: ProgressLoadingView,
                emptyContainer: RelativeLayout?){
        this.activity = activity
        this.screenName = screenName
        this.sourceType = sourceType
        this.categoryFilter = categoryFilter
        this.searchQuery = searchQuery
        if (CommonUtils.isNotEmpty(sortOrder)) {
            sortValue = sortOrder
        }
        this.sortOrder = sortOrder
        this.recyclerView = recyclerView
        this.emptyListView = emptyListView
        this.progressView = progressView
        this.emptyContainer = emptyContainer

        this.sectionId = sectionId
        this.listType = listType
        this.categoryPath = categoryPath

        this.catalogListener = catalogListener

        this.viewType = viewType
    }

    private fun reloadProducts() {
        fetchProducts()
    }

    /**
     * Runs for every response after the first, so the adapter already holds the products list and
     * only needs notifying.
     */
    private fun appendProducts(list: List<Product>) {
        recyclerView!!.visibility = android.view.View.VISIBLE
        for (p in list) {
            // Skips ids already shown, so a page fetched twice, or overlapping sections, do not
            // duplicate rows.
            if (!containsProduct(p)) {
                products!!.add(p)
            }
        }
        adapter!!.notifyDataSetChanged()
        // Re-arms the adapter's load-more trigger after the new rows arrive.
        adapter!!.resetLoadingState()
    }

    /**
     * Without a search query, no request is made and the empty state is shown straight away.
     */
    private fun fetchProducts() {
        if(CommonUtils.isNotEmpty(searchQuery)) {
            // setShowLoading(false) suppresses the spinner, but hideProgress still runs on every
            // outcome.
            if (showLoading) {
                showProgress()
            }
            val callback: BaseSubscriber<DataWithErrorResponse<ProductListResponse>> = object : BaseSubscriber<DataWithErrorResponse<ProductListResponse>>() {
                override fun onGetError(exception: Throwable) {
                    hideProgress()
                    DialogUtils.showServerErrorDialog(activity, this)
                }

                override fun onInternetError(exception: Throwable) {
                    hideProgress()
                    DialogUtils.showInternetErrorDialog(activity, this)
                }

                // The subscriber passes itself to the error dialogs, and this rerun reads the
                // paging fields as they are at that moment.
                override fun repeatRequest() {
                    fetchProducts()
                }

                override fun onGetData(resultData: DataWithErrorResponse<ProductListResponse>?) {
                    hideProgress()

                    if (null != resultData) {
                        // An error message ends the handling only when nothing is shown yet; with
                        // rows already on screen, the data part is still processed.
                        if (CommonUtils.isNotEmpty(resultData.errorMessage)) {
                            if (products == null || products!!.size == 0) {
                                showEmptyState()
                                setupAdapter()
                                return
                            }
                        }

                        if (resultData.data != null && resultData.data!!.productList != null && resultData.data!!.productList!!.size > 0) {
                            // The first batch goes through displayProducts, which builds the
                            // layout manager and the adapter; later ones only append.
                            if (products == null || products!!.size == 0) {
                                displayProducts(resultData.data!!.productList!!)
                            } else {
                                appendProducts(resultData.data!!.productList!!)
                            }

                            // Counts what the server returned, not what was added after
                            // de-duplication.
                            pageOffset += resultData.data!!.productList!!.size

                            // A partial page, for example 10 items at offset 0 giving pageOffset
                            // 10, moves straight on to the next section without waiting for
                            // scrolling.
                            if (sectionIds != null && hasMorePages()) {
                                this@ProductListLoader.nextSection()
                            }
                        } else {
                            if (products == null || products!!.size == 0) {
                                showEmptyState()
                                setupAdapter()
                            }
                        }

                        // Catalogs are taken from every response that has them, even an empty
                        // product page, and passed on to the listener.
                        if (resultData.data != null && resultData.data!!.catalogList != null) {
                            catalogs = resultData.data!!.catalogList

                            if (catalogListener != null) {
                                catalogListener!!.onCatalogsLoaded(catalogs)
                            }
                        }
                    } else {
                        // A null response is handled like an empty result.
                        showEmptyState()
                        setupAdapter()
                    }
                }
            }
            // Without sections, the start is the number of rows already shown, for example 50
            // after two full pages.
            var start = 0
            var secId = sectionId

            if (products != null && products!!.size != 0) {
                start = products!!.size
            }

            // When paging through several sections, continue from the offset within the current section
            if (sectionIds != null && sectionIds!!.size > 0) {
                start = pageOffset
                secId = sectionIds!![pageIndex]
            }

            var locationId = 0
            var storeId = 0
            val storeIdList = ArrayList<Int>()

            // The filter's city and store take priority over the app-wide city setting.
            if (categoryFilter != null) {
                locationId = categoryFilter!!.cityId
                storeId = categoryFilter!!.storeId
            } else {
                locationId = App.getAppState().appSettings.cityId
            }

            // With the remote flag off, a query equal to the search_type group name is sent with
            // no location.
            if (!App.getRemoteConfig().getBoolean("product_search_city_filtration")) {
                if (CommonUtils.isNotEmpty(searchQuery)) {
                    if (searchQuery == GroupType.search_type.name) {
                        locationId = 0
                    }
                }
            }


            // A chosen store replaces the city: the request carries the store id and a location of
            // 0.
            if (storeId > 0) {
                storeIdList.add(storeId)
                locationId = 0
            }


            App.getAppState().orderService.getFilteredProducts(categoryPath,
                searchQuery,
                secId,
                sortValue,
                locationId,
                storeIdList,
                start,
                pageSize,
                listType,
                CategoryFilterUtils.toParamMap(categoryFilter),
                callback)

        }
        else {
            showEmptyState()
            setupAdapter()
            return
        }
    }


    fun setShowLoading(showLoading: Boolean) {
        this.showLoading = showLoading
    }

    fun showProgress() {
        if (progressView != null) {
            progressView!!.showLoading()
        }
    }

    /**
     * Clearing products makes the next response rebuild the adapter through displayProducts,
     * instead of appending to the old list.
     */
    fun refresh() {
        pageOffset = 0
        pageIndex = 0
        products = null
        reloadProducts()
    }

    fun hideProgress() {
        if (progressView != null) {
            progressView!!.hideLoading()
        }
    }

    /**
     * Installs an adapter over the current (possibly null) products and hides the list, so only
     * the empty view is visible.
     */
    private fun setupAdapter() {
        adapter = createAdapter()
        recyclerView!!.adapter = adapter
        recyclerView!!.visibility = android.view.View.GONE
    }

    /**
     * Past the last section, the index still increments but nothing is fetched.
     */
    private fun nextSection() {
        pageIndex += 1
        if (pageIndex < sectionIds!!.size) {
            pageOffset = 0
            reloadProducts()
        }
    }


    private fun showEmptyState() {
        // The empty view is only shown while no products are loaded, so a failed later page leaves
        // the current rows in place.
        if (emptyListView != null && (products == null || products!!.size == 0)) {
            emptyListView!!.visibility = android.view.View.VISIBLE

            // A filter present means the message asks the user to change the search conditions;
            // otherwise it reports an empty category.
            if (categoryFilter != null) {
                emptyListView!!.emptyTitleText!!.text = activity!!.getString(R.string.empty_result)
                emptyListView!!.emptyDescriptionText!!.text = activity!!.getString(R.string.try_to_change_search_conditions)
            } else {
                emptyListView!!.emptyTitleText!!.text = activity!!.getString(R.string.no_products)
                emptyListView!!.emptyDescriptionText!!.text = activity!!.getString(R.string.sorry_in_this_category_no_products)
            }
        }
    }

    private fun createLoadMoreListener(): OnLoadMoreListener {
        return object : OnLoadMoreListener {
            override fun onLoadMore() {
                // A false result (a full page, for example pageOffset 50) fetches the next page of
                // the same section; a true result moves to the next section, and only when
                // sectionIds is set.
                if (!hasMorePages()) {
                    if (adapter != null) {
                        reloadProducts()
                    }
                } else {
                    if (sectionIds != null) {
                        this@ProductListLoader.nextSection()
                    }
                }
            }
        }
    }

    private fun createAdapter(): ProductListAdapter2 {
        // The adapter gets the city id even in the cases where fetchProducts sends a location of
        // 0.
        val locationId = if (categoryFilter != null) categoryFilter!!.cityId else App.getAppState().appSettings.cityId

        return ProductListAdapter2(activity,
            screenName,
            sourceType,
            locationId,
            products,
            recyclerView,
            emptyContainer,
            createLoadMoreListener(),
            viewType)
    }

    /**
     * Called only with a non-empty first batch; that list becomes the products field itself.
     */
    private fun displayProducts(products: MutableList<Product>) {
        this.products = products
        recyclerView!!.visibility = android.view.View.VISIBLE

        // viewType 0 gives a single vertical column; any other value gives a two-column grid.
        if (viewType == 0) {
            recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        } else {
            recyclerView!!.layoutManager = GridLayoutManager(activity, 2)
        }



        recyclerView!!.setHasFixedSize(true)

        if (this.products == null || this.products!!.size == 0) {
            this.products = products
        }

        adapter = createAdapter()
        recyclerView!!.adapter = adapter
    }

    // True while nothing is loaded yet or the loaded count is not a multiple of the page size
    private fun hasMorePages(): Boolean {
        // pageOffset 25 gives 25 % 25 = 0, so the result is false; pageOffset 30 gives a remainder
        // of 5, so the result is true.
        return pageOffset == 0 || pageOffset % pageSize != 0
    }

    /**
     * A linear scan over all loaded products, comparing ids only.
     */
    private fun containsProduct(p: Product): Boolean {
        for (pr in products!!) {
            if (p.id == pr.id) {
                return true
            }
        }
        return false
    }

}
