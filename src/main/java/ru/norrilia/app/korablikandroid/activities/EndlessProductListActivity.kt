/*
 * Shows an endlessly loaded product list for a group, catalog, search string or filter, with its
 * inputs taken from intent extras and deep-link URIs. provideActivityTitle reads the extras and
 * then the deep link, and onActivityCreated relies on the maxPrice and selectedFilterParams that
 * only that step fills in. Every reload goes through initEndlessProductLoaderByTags, which builds
 * a fresh ProductListLoader from the current groupType, groupId, catId, filter, sort and search,
 * and then through startLoadProductList, which refreshes only when there is something to load. The
 * loader's catalog callback hides the shimmer placeholder and adds a bottom button whose dialog
 * opens a new copy of this screen for the chosen catalog. Results from the filter screen replace
 * categoryFilter and rebuild the loader.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout

import com.google.android.material.transition.platform.MaterialSharedAxis

import java.util.ArrayList
import java.util.HashMap

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SearchListItemData
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.favourite.CatalogsCallback
import ru.norrilia.app.korablikandroid.favourite.ProductListLoader
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CategoryFilterUtils
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.view.EmptyListView
import ru.norrilia.app.korablikandroid.view.FilterPanelView
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView

/**
 * Product list screen on top of AbstractFilterActivity; catId, groupId, groupType, catName,
 * categoryFilter, filterSearchString, selectedSort, listViewMode and bottomLayout come from that
 * base and are shared with it.
 */
class EndlessProductListActivity : AbstractFilterActivity() {
    companion object {
        const val EXTRA_KEY_IS_CATEGORY_CHOOSER_AVAILABLE = "key_is_category_chooser_available"
        const val EXTRA_KEY_MAX_PRICE = "key_max_price"
        const val EXTRA_KEY_PRODUCT_CAT_ID = "key_product_cat_id"
        const val EXTRA_KEY_PRODUCT_CAT_NAME = "key_product_cat_name"
        const val EXTRA_KEY_PRODUCT_GROUP_ID = "key_product_group_id"
        const val EXTRA_KEY_PRODUCT_GROUP_TYPE = "key_product_group_type"
        const val EXTRA_KEY_PRODUCT_SOURCE = "key_product_source"
        const val EXTRA_KEY_PRODUCT_SOURCE_TYPE = "key_product_source_type"
        const val EXTRA_KEY_SEARCH_STRING = "key_search_string"
        const val EXTRA_KEY_SELECTED_FILER_PARAMS = "key_selected_filter_params"
        const val EXTRA_KEY_SELECTED_SORT = "key_selected_sort"
        const val EXTRA_KEY_TITLE = "key_title"
    }

    /**
     * requestCode() returns this value, and onActivityResult reloads the list only for results
     * that carry it.
     */
    val CATEGORY_FILTER_ACTIVITY_REQUEST_CODE = 1998

    private var productRecyclerView: RecyclerView? = null

    private var activityTitle: String? = ""
    private var filterDialog: Dialog? = null
    private var endlessProductLoaderByGroup: ProductListLoader? = null
    /**
     * Zero means no price limit: only a positive value is added to the filter and forwarded to
     * child screens.
     */
    private var maxPrice: Int = 0
    private var categorySelectorButton: Button? = null
    private var shimmerFrameLayout: ShimmerFrameLayout? = null
    protected var emptyListView: EmptyListView? = null
    private var filterPanelView: FilterPanelView? = null
    /**
     * Filter parameters passed in from a parent screen; null when the extra is absent, and applied
     * onto categoryFilter once in onActivityCreated.
     */
    private var selectedFilterParams: HashMap<String, String>? = null
    private var isCategoryChooserAvailable: Boolean = false
    /**
     * Passed to the loader; sourceType is also forwarded to child screens, while sourceString is
     * not.
     */
    private var sourceString: String? = null
    private var sourceType: SourceType? = null

    override fun provideRootLayout(): Int {
        return R.layout.activity_product_list
    }

    override fun initTransition() {
        super.initTransition()
        // Window.requestFeature only takes effect before the content view is set, so this must run
        // before the layout is inflated.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        // A forward shared-axis transition along X, so the screen slides in horizontally when it
        // enters.
        val enter = MaterialSharedAxis(MaterialSharedAxis.X, true)
        window.enterTransition = enter
        window.sharedElementsUseOverlay = false
    }

    override fun requestCode(): Int {
        return CATEGORY_FILTER_ACTIVITY_REQUEST_CODE
    }

    /**
     * Views are looked up first because the filter panel and the loader use them. The default
     * filter is then built, the max price is added to it, and the saved parameters are applied to
     * that same object before the count is refreshed and loading starts.
     */
    override fun onActivityCreated() {
        shimmerFrameLayout = findViewById<View>(R.id.activity_product_list_shimmer_view_container) as ShimmerFrameLayout
        productRecyclerView = findViewById<View>(R.id.activity_product_list_recycler_view) as RecyclerView
        emptyListView = findViewById<View>(R.id.activity_product_list_empty_list_view) as EmptyListView
        filterPanelView = findViewById<View>(R.id.activity_abstract_filter_view) as FilterPanelView
        initFilterPanel()

        initCategoryFilterByDefaultParams()
        addMaxPriceToFiltersIfNeed()
        CategoryFilterUtils.applyParamMap(categoryFilter, selectedFilterParams)
        refreshFilterCount()
        filterList()
    }

    override fun getFilterPanelView(): FilterPanelView? {
        return filterPanelView
    }

    /**
     * Both this and initProductList rebuild the loader from the current state instead of reusing
     * the old one, so changed filter or sort values take effect.
     */
    override fun filterList() {
        initEndlessProductLoaderByTags()
        startLoadProductList()
    }

    override fun clearProductList() {
    }

    override fun initProductList() {
        initEndlessProductLoaderByTags()
        startLoadProductList()
    }

    override fun getRecyclerWithTitleView(): RecyclerWithTitleView? {
        return null
    }

    /**
     * For example, a missing EXTRA_KEY_MAX_PRICE leaves maxPrice at 0, so the filter is untouched.
     */
    private fun addMaxPriceToFiltersIfNeed() {
        if (maxPrice > 0) {
            categoryFilter?.setMaxPriceForEmptyCategoryFilter(maxPrice)
        }
    }

    /**
     * Resolves a catalog name from a deep link into an id asynchronously. The callback is built
     * first so repeatRequest can re-run the lookup with the same name. An empty name returns
     * before any progress view is shown.
     */
    private fun getCatalogIdByName(catalogNameString: String) {
        val catCallback = object : BaseSubscriber<DataWithErrorResponse<Catalog>>() {
            override fun onInternetError(exception: Throwable) {
                hideProgressLoadingView()
                // The subscriber itself is passed to the dialog, and its repeatRequest re-runs
                // this lookup.
                DialogUtils.showInternetErrorDialog(this@EndlessProductListActivity, this)
            }

            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showServerErrorDialog(this@EndlessProductListActivity, this)
            }

            override fun onGetData(resultData: DataWithErrorResponse<Catalog>?) {
                hideProgressLoadingView()
                if (resultData?.getData() != null) {
                    // A resolved catalog name sets the cats_type group type and both catId and
                    // groupId to the catalog's id, which lets hasInputDataForLoadProductList pass;
                    // the linked list is loaded only from here.
                    groupType = GroupType.cats_type.name
                    catId = resultData.data!!.id
                    groupId = catId
                    if (CommonUtils.isNotEmpty(resultData.data?.name)) {
                        activityTitle = resultData.data?.name!!
                        supportActionBar?.title = activityTitle
                    }
                    // The empty-state view is hidden before the loader is rebuilt, so it does not
                    // sit over the list that is now loading.
                    emptyListView!!.visibility = View.GONE
                    initEndlessProductLoaderByTags()
                    startLoadProductList()
                }
            }

            override fun repeatRequest() {
                getCatalogIdByName(catalogNameString)
            }
        }
        if (!CommonUtils.isNotEmpty(catalogNameString)) {
            return
        }
        showProgressLoadingView()
        App.getAppState().getBonusCardService().getCatalogByName(catalogNameString, catCallback)
    }

    /**
     * Opens a new copy of this screen for the chosen catalog. It passes the catalog name as title,
     * the current filter as a parameter map, and the current groupId, groupType, source type,
     * price limit, search and sort. The chooser flag is always set true.
     */
    private fun goToCatalogEndlessProductListActivity(catalogId: Int, catalogName: String) {
        val productListIntent: Intent
        productListIntent = Intent(this, EndlessProductListActivity::class.java)
        productListIntent.putExtra(EXTRA_KEY_TITLE, catalogName)
        productListIntent.putExtra(EXTRA_KEY_PRODUCT_CAT_NAME, catalogName)
        if (categoryFilter != null) {
            productListIntent.putExtra(
                    EXTRA_KEY_SELECTED_FILER_PARAMS,
                    CategoryFilterUtils.toParamMap(categoryFilter)
            )
        }
        // Ids are put only when positive, and the receiver's containsKey checks then keep its own
        // defaults. For example, catalogId 0 sends no EXTRA_KEY_PRODUCT_CAT_ID at all.
        if (groupId > 0) {
            productListIntent.putExtra(EXTRA_KEY_PRODUCT_GROUP_ID, groupId)
        }
        if (catalogId > 0) {
            productListIntent.putExtra(EXTRA_KEY_PRODUCT_CAT_ID, catalogId)
        }
        if (CommonUtils.isNotEmpty(groupType)) {
            productListIntent.putExtra(EXTRA_KEY_PRODUCT_GROUP_TYPE, groupType)
        }
        if (sourceType != null) {
            productListIntent.putExtra(EXTRA_KEY_PRODUCT_SOURCE_TYPE, sourceType)
        }
        if (maxPrice > 0) {
            productListIntent.putExtra(EXTRA_KEY_MAX_PRICE, maxPrice)
        }
        if (CommonUtils.isNotEmpty(filterSearchString)) {
            productListIntent.putExtra(EXTRA_KEY_SEARCH_STRING, filterSearchString)
        }
        if (CommonUtils.isNotEmpty(selectedSort)) {
            productListIntent.putExtra(EXTRA_KEY_SELECTED_SORT, selectedSort)
        }
        productListIntent.putExtra(EXTRA_KEY_IS_CATEGORY_CHOOSER_AVAILABLE, true)
        startActivity(productListIntent)
    }

    /**
     * The current search string goes along, even when null, so the search screen can start from
     * it.
     */
    private fun goToProductSearchActivity() {
        val productSearchIntent: Intent
        productSearchIntent = Intent(this, ProductSearchActivity::class.java)
        productSearchIntent.putExtra(EXTRA_KEY_SEARCH_STRING, filterSearchString)
        startActivity(productSearchIntent)
    }

    /**
     * For example, an empty groupType with catId 0 gives false, and startLoadProductList then
     * skips the refresh.
     */
    private fun hasInputDataForLoadProductList(): Boolean {
        return CommonUtils.isNotEmpty(groupType) || catId > 0
    }

    /**
     * Called from the loader's catalog callback on every rebuild. removeAllViews keeps repeated
     * calls from stacking buttons, and a null or empty list hides the bar.
     */
    private fun initBottomCategorySelectorView(catalogList: List<Catalog>?) {
        if (catalogList == null || catalogList.size == 0) {
            bottomLayout.visibility = View.GONE
            return
        }
        bottomLayout.removeAllViews()
        // The ContextThemeWrapper with defStyleAttr 0 makes the blue_button style supply the
        // button's look.
        categorySelectorButton = Button(
                ContextThemeWrapper(this, R.style.blue_button), null, 0
        )
        categorySelectorButton!!.text = getString(R.string.select_category)
        categorySelectorButton!!.setOnClickListener { createCategoryFilterDialog(catalogList) }
        bottomLayout.addView(categorySelectorButton)
        bottomLayout.setPadding(0, 0, 0, CommonUtils.dpToPx(this, 16))
        bottomLayout.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Sources are checked in priority order. A catalog path starts the async name lookup and
     * returns. Otherwise a last segment of new, sale or gazeta sets the group and title and
     * returns, skipping the query parameters. Otherwise the query parameters fill groupId, title
     * and groupType.
     */
    private fun initDataByDeepLink() {
        val data = intent.data ?: return
        val path = data.pathSegments
        if (path.size > 1) {
            // A ".../catalog/<name>" path opens the catalog with that name
            var i = 0
            val s = path.size
            while (i < s) {
                // A "catalog" segment in last place has no name after it and is skipped, so the
                // scan continues.
                if (CommonUtils.isNotEmpty(path[i]) && path[i] == "catalog" && i + 1 < path.size) {
                    val catalogNameString = path[i + 1]
                    getCatalogIdByName(catalogNameString)
                    return
                }
                i++
            }
        }
        if (data.isHierarchical) {
            val lastPathSegment = data.lastPathSegment
            if (CommonUtils.isNotEmpty(lastPathSegment) && lastPathSegment != null) {
                when (lastPathSegment) {
                    "new" -> {
                        groupType = GroupType.new_type.name
                        activityTitle = getString(R.string.newest)
                        return
                    }
                    "sale" -> {
                        groupType = GroupType.sale_type.name
                        activityTitle = getString(R.string.sale_out)
                        return
                    }
                    "gazeta" -> {
                        groupType = GroupType.newspaper_type.name
                        activityTitle = getString(R.string.newspaper_products)
                        return
                    }
                }
            }
            // tag_id and group_id both write groupId, and group_id is read later, so it wins. For
            // example, ?tag_id=5&group_id=7 gives 7. Non-numeric values are dropped by
            // toIntOrNull.
            val tagId = data.getQueryParameter("tag_id")
            if (CommonUtils.isNotEmpty(tagId)) {
                tagId!!.toIntOrNull()?.let { groupId = it }
            }
            val title = data.getQueryParameter("title")
            if (CommonUtils.isNotEmpty(title)) {
                activityTitle = data.getQueryParameter("title")
            }
            val groupId = data.getQueryParameter("group_id")
            if (CommonUtils.isNotEmpty(groupId)) {
                groupId!!.toIntOrNull()?.let { this.groupId = it }
            }
            val groupType = data.getQueryParameter("group_type")
            if (CommonUtils.isNotEmpty(groupType)) {
                this.groupType = data.getQueryParameter("group_type")
            }
        }
    }

    /**
     * Each field is set only when its key is present, so values already set earlier survive
     * missing extras.
     */
    private fun initDataFromExtras(extras: Bundle?) {
        if (extras == null) {
            return
        }
        if (extras.containsKey(EXTRA_KEY_PRODUCT_GROUP_ID)) {
            groupId = extras.getInt(EXTRA_KEY_PRODUCT_GROUP_ID)
        }
        if (extras.containsKey(EXTRA_KEY_PRODUCT_CAT_NAME)) {
            catName = extras.getString(EXTRA_KEY_PRODUCT_CAT_NAME)
        }
        if (extras.containsKey(EXTRA_KEY_PRODUCT_CAT_ID)) {
            catId = extras.getInt(EXTRA_KEY_PRODUCT_CAT_ID)
        }
        if (extras.containsKey(EXTRA_KEY_PRODUCT_GROUP_TYPE)) {
            groupType = extras.getString(EXTRA_KEY_PRODUCT_GROUP_TYPE)
        }
        if (extras.containsKey(EXTRA_KEY_PRODUCT_SOURCE)) {
            sourceString = extras.getString(EXTRA_KEY_PRODUCT_SOURCE)
        }
        if (extras.containsKey(EXTRA_KEY_PRODUCT_SOURCE_TYPE)) {
            // The source type arrives as a Serializable extra and is cast back to the enum.
            sourceType = extras.get(EXTRA_KEY_PRODUCT_SOURCE_TYPE) as SourceType?
        }
        if (extras.containsKey(EXTRA_KEY_TITLE)) {
            activityTitle = extras.getString(EXTRA_KEY_TITLE)
        }
        if (extras.containsKey(EXTRA_KEY_SEARCH_STRING)) {
            filterSearchString = extras.getString(EXTRA_KEY_SEARCH_STRING)
        }
        if (extras.containsKey(EXTRA_KEY_SELECTED_SORT)) {
            selectedSort = extras.getString(EXTRA_KEY_SELECTED_SORT)
        }
        if (extras.containsKey(EXTRA_KEY_SELECTED_FILER_PARAMS)) {
            // The map arrives as a Serializable and is cast without a type check to a map of
            // strings.
            selectedFilterParams = extras.getSerializable(EXTRA_KEY_SELECTED_FILER_PARAMS) as HashMap<String, String>?
        }
        if (extras.containsKey(EXTRA_KEY_MAX_PRICE)) {
            maxPrice = extras.getInt(EXTRA_KEY_MAX_PRICE)
        }
        if (extras.containsKey(EXTRA_KEY_IS_CATEGORY_CHOOSER_AVAILABLE)) {
            isCategoryChooserAvailable = extras.getBoolean(EXTRA_KEY_IS_CATEGORY_CHOOSER_AVAILABLE)
        }
    }

    /**
     * Hides the list and shows the placeholder, then builds a new loader. The local catId shadows
     * the field. A positive first selected catalog in the filter's general section replaces it for
     * this loader only, so a selection of 42 loads catalog 42 while this.catId keeps its value.
     */
    private fun initEndlessProductLoaderByTags() {
        productRecyclerView!!.visibility = View.GONE
        initShimmerLayout()
        var catId = catId
        if (categoryFilter != null && categoryFilter!!.categoryFilterGeneral != null
                && categoryFilter!!.categoryFilterGeneral!!.selectedCatalogIdList != null
                && categoryFilter!!.categoryFilterGeneral!!.selectedCatalogIdList.size > 0
                && categoryFilter!!.categoryFilterGeneral!!.selectedCatalogIdList[0] != null
                && categoryFilter!!.categoryFilterGeneral!!.selectedCatalogIdList[0].toInt() > 0) {
            catId = categoryFilter!!.categoryFilterGeneral!!.selectedCatalogIdList[0].toInt()
        }
        // The callback reads endlessProductLoaderByGroup when it runs, so it acts on whichever
        // loader is stored at that moment.
        val catalogsCallback = CatalogsCallback { catalogList ->
            shimmerFrameLayout!!.visibility = View.GONE
            endlessProductLoaderByGroup!!.setShowLoading(true)
            initBottomCategorySelectorView(catalogList)
        }
        // The two branches differ only in the mode argument: listViewMode 1 passes 1, and every
        // other mode passes 0.
        endlessProductLoaderByGroup = if (listViewMode == 1) {
            ProductListLoader(
                    this,
                    sourceString,
                    sourceType,
                    categoryFilter,
                    filterSearchString,
                    groupType,
                    groupId,
                    selectedSort,
                    catId,
                    catalogsCallback,
                    1,
                    productRecyclerView!!,
                    emptyListView!!,
                    progressLoadingView,
                    bottomLayout
            )
        } else {
            ProductListLoader(
                    this,
                    sourceString,
                    sourceType,
                    categoryFilter,
                    filterSearchString,
                    groupType,
                    groupId,
                    selectedSort,
                    catId,
                    catalogsCallback,
                    0,
                    productRecyclerView!!,
                    emptyListView!!,
                    progressLoadingView,
                    bottomLayout
            )
        }
        // With clipping off and an 80dp bottom padding, the last rows can scroll up past the
        // bottom category button.
        productRecyclerView!!.setClipToPadding(false)
        productRecyclerView!!.setPadding(
                productRecyclerView!!.paddingLeft, productRecyclerView!!.paddingTop,
                productRecyclerView!!.paddingRight, CommonUtils.dpToPx(this, 80)
        )
    }

    /**
     * Clearing the container first keeps repeated reloads from stacking placeholder layouts. Any
     * list mode other than 0 or 1 gets -1, which hides the shimmer.
     */
    private fun initShimmerLayout() {
        val resId = thumbnailResourceId
        if (resId > 0) {
            shimmerFrameLayout!!.removeAllViews()
            View.inflate(this, resId, shimmerFrameLayout)
            shimmerFrameLayout!!.visibility = View.VISIBLE
        } else {
            shimmerFrameLayout!!.visibility = View.GONE
        }
    }

    /**
     * Extras are read before the deep link, so deep-link values override extras. Analytics is sent
     * only for a titled list that has no search string.
     */
    override fun provideActivityTitle(): String? {
        initDataFromExtras(intent.extras)
        initDataByDeepLink()
        if (CommonUtils.isNotEmpty(activityTitle) && !CommonUtils.isNotEmpty(filterSearchString)) {
            Analytics.sendShowProductList(this, activityTitle!!, groupType)
        }
        return activityTitle
    }

    /**
     * Placeholder layout for the current list mode: tile for 1, normal rows for 0, and -1
     * otherwise.
     */
    private val thumbnailResourceId: Int
        get() {
            if (listViewMode == 1) {
                return R.layout.thumbnail_product_list_tile
            } else if (listViewMode == 0) {
                return R.layout.thumbnail_product_list_normal
            }
            return -1
        }

    /**
     * The search action opens the search screen and consumes the event; all other items go to the
     * base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_main_action_search -> {
                goToProductSearchActivity()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The cart item is registered before refreshCartCount so the count has an item to update.
     * Returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        setShopCartItem(menu.findItem(R.id.menu_main_action_shop_cart))
        refreshCartCount()
        return true
    }

    /**
     * A result with no intent data returns early and does not reload. A reset restores a deep copy
     * of the original filter with city and store set to 0. An update copies the filter that
     * FilterActivity holds statically. That static filter is cleared in every case so a later
     * result cannot reuse it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == CATEGORY_FILTER_ACTIVITY_REQUEST_CODE) {
            val categoryFilter: CategoryFilter
            if (data.hasExtra("extra_key_activity_result_reset_filter")) {
                categoryFilter = CategoryFilter.deepClone(originalCategoryFilter) as CategoryFilter
                categoryFilter.setCityId(0)
                categoryFilter.setStoreId(0)
                this.categoryFilter = categoryFilter
            } else if (data.hasExtra("extra_key_activity_result_updated")) {
                this.categoryFilter = CategoryFilter.deepClone(FilterActivity.categoryFilter) as CategoryFilter
            }
            FilterActivity.categoryFilter = null
            emptyListView!!.visibility = View.GONE
            productRecyclerView!!.visibility = View.GONE
            refreshFilterCount()
            initEndlessProductLoaderByTags()
            startLoadProductList()
        }
    }

    /**
     * Builds the loader if none exists yet. It refreshes only when hasInputDataForLoadProductList
     * holds, so a deep link still waiting on the catalog-name lookup shows nothing until onGetData
     * reloads.
     */
    private fun startLoadProductList() {
        if (endlessProductLoaderByGroup == null) {
            initEndlessProductLoaderByTags()
        }
        if (hasInputDataForLoadProductList()) {
            endlessProductLoaderByGroup!!.setShowLoading(false)
            endlessProductLoaderByGroup!!.refresh()
        }
    }

    /**
     * Lists the catalogs in a search dialog. A tap dismisses the dialog, logs the catalog name and
     * maps the tapped text back to its id. An id of 0 means no match, and nothing opens.
     */
    private fun createCategoryFilterDialog(catalogList: List<Catalog>?) {
        if (catalogList == null || catalogList.size == 0) {
            return
        }
        val items = ArrayList<SearchListItemData>()
        for (catalog in catalogList) {
            items.add(SearchListItemData(catalog.id, catalog.name))
        }
        val clickListener = View.OnClickListener { v ->
            if (filterDialog != null) {
                filterDialog!!.dismiss()
            }
            if (v is TextView) {
                val catName = v.getText().toString()
                Analytics.sendEvent(
                        this,
                        getString(R.string.button),
                        getString(R.string.select_category_from_product_list),
                        catName,
                        0
                )
                val id = DialogUtils.findIdByValue(catName, items)
                if (id == 0) {
                    return@OnClickListener
                }
                goToCatalogEndlessProductListActivity(id, catName)
            }
        }
        filterDialog = DialogUtils.showSearchListDialogDefault(this,
                getString(R.string.select_category), items, clickListener)
    }
}
