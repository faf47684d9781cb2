/*
 * Runs the product search screen, where a SearchView in the action bar drives query entry, a list
 * of recent searches, live suggestions from the backend and a barcode scanner. onActivityCreated
 * reads the launch extras and builds the history list. onCreateOptionsMenu then sets up the
 * SearchView, attaches the text listener and applies any query passed in. Submitting a query,
 * picking a history item, re-submitting from the suggestion list or returning a scanned code all
 * end in goToEndlessProductListActivity, which opens the results and closes this screen.
 * searchString, oldSearchStringValue and searchCloseIcon are state shared between the menu setup,
 * the listener and the scan result.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.HistorySearchAdapter
import ru.norrilia.app.korablikandroid.adapter.SearchSuggestionAdapter
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SearchSuggestion
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.filter.Sort
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.SearchSuggestResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView

class ProductSearchActivity : AbstractTopActionBarActivity() {

    /*** VIEWS AND DATA */
    private var searchView: SearchView? = null

    private var suggestRecyclerView: RecyclerView? = null

    private var historySearchRecyclerView: RecyclerWithTitleView? = null

    /**
     * Re-read from app settings on every refresh, so it always mirrors the stored history.
     */
    private var searchHistoryList: List<String>? = null

    /**
     * Filled from the launch extras or from a scanned code; it is nullable because
     * Bundle.getString can return null.
     */
    private var searchString: String? = ""

    /**
     * Text seen on the previous change callback, used to detect single-character edits; the
     * suggestion adapter's button also re-submits it.
     */
    private var oldSearchStringValue = ""

    /**
     * When true, the query passed in is submitted as soon as the menu is built, skipping manual
     * entry.
     */
    private var isSubmitOnStart = false

    /**
     * The SearchView's close button doubles as the scan button: it shows the QR icon while the
     * field is empty and a cross once text is present.
     */
    var searchCloseIcon: ImageView? = null

    override fun provideRootLayout(): Int {
        return R.layout.activity_product_search
    }

    override fun onActivityCreated() {
        initDataFromExtras(intent.extras)
        suggestRecyclerView = findViewById(R.id.activity_product_search_suggest_recycler_view)
        historySearchRecyclerView = findViewById(R.id.activity_product_search_history_recycler)
        historySearchRecyclerView!!.hideAllText()
        initHistorySearchView()
    }

    /**
     * A null bundle keeps the defaults, and each key is applied only if present, so a missing key
     * never overwrites a default with null or false.
     */
    private fun initDataFromExtras(bundle: Bundle?) {
        if (bundle == null) {
            return
        }

        if (bundle.containsKey(EXTRA_KEY_SEARCH_STRING)) {
            searchString = bundle.getString(EXTRA_KEY_SEARCH_STRING)
        }
        if (bundle.containsKey(EXTRA_KEY_SUBMIT_ON_START)) {
            isSubmitOnStart = bundle.getBoolean(EXTRA_KEY_SUBMIT_ON_START)
        }
    }

    private fun initHistorySearchView() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        historySearchRecyclerView!!.getRecyclerView()?.layoutManager = layoutManager
        historySearchRecyclerView!!.getRecyclerView()?.setHasFixedSize(true)

        historySearchRecyclerView!!.getTitleText()?.setText(R.string.you_recently_search)
        refreshHistorySearchView()
    }

    /**
     * Called for each successful suggestion response; it builds a fresh layout manager and adapter
     * and makes the list visible.
     */
    private fun initSuggestRecyclerView(searchSuggestionList: List<SearchSuggestion>) {
        suggestRecyclerView!!.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        suggestRecyclerView!!.layoutManager = layoutManager
        suggestRecyclerView!!.setHasFixedSize(true)

        val searchSuggestionAdapter =
                object : SearchSuggestionAdapter(this, searchSuggestionList) {
                    override fun onButtonClickListener() {
                        // Passing submit=true routes through onQueryTextSubmit, so the text is
                        // saved to history and the results screen opens.
                        searchView!!.setQuery(oldSearchStringValue, true)
                        searchView!!.clearFocus()
                    }
                }

        suggestRecyclerView!!.adapter = searchSuggestionAdapter
    }

    /**
     * Hides the block when the history is empty. It is called again after clearing, so the list
     * disappears right away.
     */
    private fun refreshHistorySearchView() {
        searchHistoryList = App.getAppState().getAppSettings().getSearchHistory()
        if (searchHistoryList!!.size > 0) {
            historySearchRecyclerView!!.visibility = View.VISIBLE
        } else {
            historySearchRecyclerView!!.visibility = View.GONE
        }
        val historySearchAdapter = object : HistorySearchAdapter(searchHistoryList) {
            override fun onButtonClickListener() {
                App.getAppState().getAppSettings().clearSearchHistory()
                refreshHistorySearchView()
            }

            override fun onItemSelected(selectedString: String) {
                // submit=true sends the chosen entry through the normal submit path, which also
                // moves it into history again.
                searchView!!.setQuery(selectedString, true)
                searchView!!.clearFocus()
            }
        }

        historySearchRecyclerView!!.getRecyclerView()?.adapter = historySearchAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_product_search, menu)

        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView

        // search_src_text is the SearchView's inner text field. Its left padding is zeroed and its
        // text and hint colours are restyled.
        val searchEditText = searchView!!.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        if (searchEditText != null) {
            searchEditText.setPadding(0, searchEditText.paddingTop, searchEditText.paddingRight, searchEditText.paddingBottom)
            TextStyler.setTextThemeColor(this, searchEditText, R.style.TransparentTextElement)
            TextStyler.setHintThemeColor(this, searchEditText, R.style.TransparentText54Element)
        }
        searchCloseIcon = searchView!!.findViewById(R.id.search_close_btn)
        searchCloseIcon!!.setImageResource(R.drawable.ic_qr_scan)

        searchView!!.queryHint = getString(R.string.search_product)
        // This runs before the text listener is attached at the end of this method, so filling in
        // the initial query does not trigger suggestion requests or icon toggling.
        setValueInSearchView()
        searchView!!.setIconifiedByDefault(true)
        // Iconified by default but set non-iconified right away, so the field opens expanded and
        // ready for input.
        searchView!!.isIconified = false
        searchView!!.isSubmitButtonEnabled = true

        val searchImgId = searchView!!.findViewById<ImageView>(R.id.search_go_btn)
        searchImgId.setImageResource(R.drawable.ic_search_submit)
        searchImgId.setPadding(CommonUtils.dpToPx(this, 2), 0, 0, 0)

        // Closing the search field starts the barcode scanner
        searchView!!.setOnCloseListener {
            goToScanActivity()
            true
        }

        val onQueryTextListener = object : SearchView.OnQueryTextListener {
            // Tracks which icon is showing, so the cross image is set only once per non-empty
            // stretch and not on every keystroke.
            private var isCrossIcon = false

            // Blank queries are not saved to history but still open the results screen; returning
            // false leaves the SearchView's default handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                suggestRecyclerView!!.visibility = View.GONE

                if (CommonUtils.isNotEmpty(query)) {
                    App.getAppState().getAppSettings().addSearchHistory(query)
                }
                goToEndlessProductListActivity(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the field switches back to scan mode and shows the refreshed history
                // again.
                if (newText.isEmpty()) {
                    isCrossIcon = false
                    searchCloseIcon!!.setImageResource(R.drawable.ic_qr_scan)
                    historySearchRecyclerView!!.visibility = View.VISIBLE

                    refreshHistorySearchView()
                } else if (!isCrossIcon) {
                    isCrossIcon = true
                    searchCloseIcon!!.setImageResource(R.drawable.ic_close_title_item)
                }

                // Suggestions are requested only for more than two characters reached by a
                // one-character edit. Example: "ab" to "abc" sends a request, while pasting
                // "shoes" into an empty field (length jump 5) hides the list instead.
                if (newText.length > 2
                        && Math.abs(oldSearchStringValue.length - newText.length) == 1) {
                    sentSearchSuggestions(newText)
                } else {
                    suggestRecyclerView!!.visibility = View.GONE
                }
                oldSearchStringValue = newText
                filterSearchString = newText
                return false
            }
        }
        searchView!!.setOnQueryTextListener(onQueryTextListener)

        if (CommonUtils.isNotEmpty(searchString)) {
            searchView!!.setQuery(searchString, isSubmitOnStart)
        }
        return true
    }

    /**
     * parseActivityResult returns null for results that are not from the scanner, and those go to
     * super. A scan with null contents does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return super.onActivityResult(requestCode, resultCode, data)
        }

        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents != null) {
                // Pad the scanned code with leading zeros up to 13 digits
                val resultCodeF = StringBuilder(scanResult.contents)
                while (resultCodeF.length < 13) {
                    resultCodeF.insert(0, "0")
                }
                searchString = resultCodeF.toString()
                Analytics.sendEvent(this@ProductSearchActivity, getString(R.string.search), getString(R.string.analytic_search_with_search_icon), searchString!!, 0L)
                setValueInSearchView()
                // A scan bypasses onQueryTextSubmit, so the code is logged to analytics but not
                // added to search history.
                goToEndlessProductListActivity(searchString!!)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Beep is off and orientation unlocked; the result arrives in onActivityResult.
     */
    private fun goToScanActivity() {
        val integrator = IntentIntegrator(this)
        integrator.setBeepEnabled(false)
        integrator.setOrientationLocked(false)
        integrator.initiateScan()
    }

    /**
     * Shows the current searchString without submitting it, hides stale suggestions and switches
     * the close button to the cross icon, since the field now has text. It dereferences
     * suggestRecyclerView and searchCloseIcon, so both must already be assigned.
     */
    private fun setValueInSearchView() {
        if (CommonUtils.isNotEmpty(searchString)) {
            suggestRecyclerView!!.visibility = View.GONE
            searchView!!.setQuery(searchString, false)
            searchView!!.clearFocus()
            searchCloseIcon!!.setImageResource(R.drawable.ic_close_title_item)
        }
    }

    /**
     * The query is used as both the screen title and the search key, sorted by relevance. finish()
     * takes this screen off the back stack, so back returns past it.
     */
    private fun goToEndlessProductListActivity(searchString: String) {
        Analytics.sendSearchResult(this, searchString)
        val intent = Intent(this, EndlessProductListActivity::class.java)
        intent.putExtra("key_product_group_type", GroupType.search_type.name)
        intent.putExtra("key_product_source_type", SourceType.search_type)
        intent.putExtra("key_title", searchString)
        intent.putExtra("key_search_string", searchString)
        intent.putExtra("key_selected_sort", Sort.relevance_desc.name)
        intent.putExtra("key_is_category_chooser_available", true)
        startActivity(intent)

        finish()
    }

    /**
     * One request is sent per qualifying keystroke. The error and retry handlers are empty, so a
     * failed request leaves the current suggestion list unchanged.
     */
    private fun sentSearchSuggestions(searchString: String) {
        val subscriber = object : BaseSubscriber<DataWithErrorResponse<SearchSuggestResponse>>() {
            override fun onGetData(resultData: DataWithErrorResponse<SearchSuggestResponse>?) {
                if (emptyOrIncorrectResult(resultData)) {
                    suggestRecyclerView!!.visibility = View.GONE
                } else {
                    val searchSuggestionList = convertResponseToList(resultData!!)
                    initSuggestRecyclerView(searchSuggestionList)
                }
            }

            override fun onInternetError(exception: Throwable) {}

            override fun onGetError(exception: Throwable) {}

            override fun repeatRequest() {}
        }

        App.getAppState().getBaseService().searchProductsInCity(searchString, subscriber)
    }

    /**
     * Catalogs are listed before products and null entries are skipped. Catalog items carry their
     * category path and an empty picture, while product items carry a preview picture.
     */
    private fun convertResponseToList(resultData: DataWithErrorResponse<SearchSuggestResponse>): List<SearchSuggestion> {
        val searchSuggestionList = ArrayList<SearchSuggestion>()
        if (emptyOrIncorrectResult(resultData)) {
            return searchSuggestionList
        }

        for (catalog in resultData.data!!.catalogs ?: emptyList()) {
            if (catalog != null) {
                searchSuggestionList.add(SearchSuggestion(catalog.id, catalog.name, "", SearchSuggestion.TYPE_CATALOG, catalog.categoryPathList))
            }
        }
        for (product in resultData.data!!.productList ?: emptyList()) {
            if (product != null) {
                searchSuggestionList.add(SearchSuggestion(product.id, product.name, product.previewPicture, SearchSuggestion.TYPE_PRODUCT))
            }
        }

        return searchSuggestionList
    }

    /**
     * Since && binds tighter than ||, this is true for a null response, null data, or when
     * catalogs and products are both null or empty. Example: no catalogs but one product gives
     * false.
     */
    private fun emptyOrIncorrectResult(resultData: DataWithErrorResponse<SearchSuggestResponse>?): Boolean =
            resultData == null
                    || resultData.data == null
                    || (resultData.data!!.catalogs == null || resultData.data!!.catalogs.size == 0)
                    && (resultData.data!!.productList == null || resultData.data!!.productList.size == 0)

    /**
     * An empty title leaves the action bar space to the SearchView.
     */
    override fun provideActivityTitle(): String {
        return ""
    }

    /**
     * Launch keys that callers put into the Intent extras to prefill the query and optionally
     * submit it at once.
     */
    companion object {

        // Expects incoming data to be of type String and contains searching string
        const val EXTRA_KEY_SEARCH_STRING = "key_search_string"

        // Expects incoming data to be of type Boolean
        const val EXTRA_KEY_SUBMIT_ON_START = "key_submit_on_start"
    }
}
