/*
 * Shows a paged, searchable list of brands. Every load goes through sendGetBrandList, which
 * requests up to 25 brands, passing the current list size along. The first non-empty reply builds
 * the adapter, and later replies are appended without duplicates. A search resets the list and
 * bumps searchGeneration, and replies started under an older generation are dropped. The adapter's
 * load-more callback asks for another page only while the list size is a non-zero multiple of 25.
 */
package ru.norrilia.app.korablikandroid.activities

import android.view.Menu
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.BrandAdapter
import ru.norrilia.app.korablikandroid.data.Brand
import ru.norrilia.app.korablikandroid.data.response.BrandListResponse
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView

class BrandZoneListActivity : AbstractTopActionBarActivity() {

    private var brandZoneAdapter: BrandAdapter? = null
    /**
     * Null before the first page arrives and empty right after a search; its size is passed with
     * each request.
     */
    private var brandList: MutableList<Brand>? = null
    private var brandRecyclerView: RecyclerWithTitleView? = null

    /**
     * Page size sent with every request and used by isLastPage as the divisor.
     */
    private val DEFAULT_BRAND_COUNT_ON_PAGE = 25
    private var searchString = ""
    /**
     * Incremented on each search; each request remembers the value it started with, so replies
     * from a superseded search are ignored.
     */
    private var searchGeneration = 0

    override fun onActivityCreated() {
        brandRecyclerView = findViewById(R.id.activity_brand_zone_list_recycler_view)
        // Hides the view returned by getAllText before the first load starts.
        brandRecyclerView!!.getAllText()?.visibility = View.GONE
        startLoad()
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_brand_zone_list
    }

    override fun provideActivityTitle(): String? {
        return getString(R.string.brands)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val searchMenuItem = menu.findItem(R.id.action_search)
        initSearchPanel(searchMenuItem, getString(R.string.search))
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_brand_search, menu)
        return true
    }

    override fun searchDataByString(inputString: String) {
        searchString = inputString
        searchGeneration++
        brandList = ArrayList()
        startLoad()
    }

    fun startLoad() {
        loadNewPart()
    }

    private fun initOnLoadMoreListener(): OnLoadMoreListener {
        return object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Needs an adapter, which exists only after a non-empty first page, and stops once
                // isLastPage is true.
                if (!isLastPage() && brandZoneAdapter != null) {
                    loadNewPart()
                }
            }
        }
    }

    private fun initResultRecyclerView(searchResultBrandList: MutableList<Brand>?) {
        // An empty or missing first page hides the whole list view and leaves brandList and the
        // adapter unchanged.
        if (searchResultBrandList == null || searchResultBrandList!!.size == 0) {
            brandRecyclerView!!.visibility = View.GONE
        } else {
            brandList = searchResultBrandList
            brandRecyclerView!!.hideTitleAndAll()
            brandRecyclerView!!.removeTopPadding()
            brandRecyclerView!!.getRecyclerView()?.layoutManager = LinearLayoutManager(this)
            brandRecyclerView!!.getRecyclerView()?.setHasFixedSize(true)
            // A new adapter is built for every first page, including the first page after each
            // search.
            brandZoneAdapter = BrandAdapter(this@BrandZoneListActivity, brandList, brandRecyclerView!!.getRecyclerView(), initOnLoadMoreListener())
            brandRecyclerView!!.getRecyclerView()?.adapter = brandZoneAdapter
            brandRecyclerView!!.visibility = View.VISIBLE
        }
    }

    private fun isBrandInList(brand: Brand): Boolean {
        for (b in brandList!!) {
            // This is a linear scan by id, so merging n new brands into m loaded ones costs about
            // n·m comparisons.
            if (brand!!.id == b.id) {
                return true
            }
        }
        return false
    }

    // A list that does not fill a whole page means no more brands are left to load
    private fun isLastPage(): Boolean {
        // For example, a null list gives false, 0 brands gives true, 25 or 50 give false, and 37
        // gives true.
        return if (brandList == null || (brandList!!.size != 0 && brandList!!.size % DEFAULT_BRAND_COUNT_ON_PAGE == 0)) false else true
    }

    private fun loadNewPart() {
        sendGetBrandList()
    }

    private fun refreshResultRecyclerView(searchResultBrandList: List<Brand>?) {
        if (searchResultBrandList == null) return
        for (i in 0 until searchResultBrandList!!.size) {
            // Brands already present by id are skipped, so an overlapping page adds no duplicate
            // rows.
            if (!isBrandInList(searchResultBrandList[i])) {
                brandList!!.add(searchResultBrandList[i])
            }
        }
        // Without an adapter the list is still extended, but nothing is redrawn.
        if (brandZoneAdapter == null) return
        brandZoneAdapter!!.notifyDataSetChanged()
        brandZoneAdapter!!.resetLoadingState()
    }

    private fun sendGetBrandList() {
        // Captured before the request so that, on arrival, the reply can be checked against the
        // generation current at that moment.
        val requestGeneration = searchGeneration
        showProgressLoadingView()
        val getBrandListSubscriber: BaseSubscriber<DataWithErrorResponse<BrandListResponse>> = object : BaseSubscriber<DataWithErrorResponse<BrandListResponse>>() {
            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                // The subscriber is handed to the dialog along with the activity; its
                // repeatRequest override resends the request.
                DialogUtils.showServerErrorDialog(this@BrandZoneListActivity, this)
            }

            override fun onInternetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showInternetErrorDialog(this@BrandZoneListActivity, this)
            }

            override fun repeatRequest() {
                // A repeat captures the generation current at the time of the repeat, not the one
                // of the failed request.
                sendGetBrandList()
            }

            override fun onGetData(resultData: DataWithErrorResponse<BrandListResponse>?) {
                // A stale reply returns before hiding the progress view, leaving that to the newer
                // request.
                if (requestGeneration != searchGeneration) return
                hideProgressLoadingView()
                // Missing data or a positive errorCode is treated like a server error and shows
                // the same dialog.
                if (resultData == null || resultData.data == null || resultData.errorCode > 0) {
                    onGetError(Exception())
                } else {
                    // A null or empty list marks the first page for the current search, so the
                    // view is built; otherwise the page is appended.
                    if (brandList == null || brandList!!.size == 0) {
                        initResultRecyclerView(resultData!!.data!!.brandList)
                    } else {
                        refreshResultRecyclerView(resultData!!.data!!.brandList)
                    }
                }
            }
        }
        // Equals the list size, with a null list counted as 0; for example, with 50 brands loaded
        // the call passes 50 along with the page size 25.
        val brandListSize = if (brandList == null || brandList!!.size == 0) 0 else brandList!!.size
        val brandRepository = App.getAppState().getBaseService()
        brandRepository.getBrands(searchString, brandListSize, DEFAULT_BRAND_COUNT_ON_PAGE, getBrandListSubscriber)
    }

}
