/*
 * Shows a list of stores handed in through fragment arguments and returns the store the user taps
 * to the hosting StoreListActivity. Arguments are read in onCreate; onViewCreated either shows an
 * empty-result message or builds the adapter and RecyclerView. Distance ordering needs both the
 * adapter and a location, so sortStoreList is called both from initStoreView and from
 * initLocation, and only the later of the two actually sorts. After the distance sort, an optional
 * availability sort by adapterMode runs, and the adapter is told to redraw.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.StoreListActivity
import ru.norrilia.app.korablikandroid.adapter.StoreAdapter
import ru.norrilia.app.korablikandroid.adapter.StoreSelectionListener
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.Store
import ru.norrilia.app.korablikandroid.util.CommonUtils.isNotEmpty
import ru.norrilia.app.korablikandroid.util.StoreUtils.isStoreAvailable
import ru.norrilia.app.korablikandroid.util.StoreUtils.sortStoresByMode
import ru.norrilia.app.korablikandroid.util.StoreUtils.updateStoreDistances
import ru.norrilia.app.korablikandroid.view.EmptyListView

class StoreListFragment : AbstractFragment() {
    private var parentActivity: StoreListActivity? = null
    private var storeList: List<Store>? = null
    private var city: City? = null
    private var location: Location? = null
    private var emptyListView: EmptyListView? = null
    private var storeRecyclerView: RecyclerView? = null
    private var storeAdapter: StoreAdapter? = null
    private var isShowAvailable: Boolean = false
    private var isShowAvailableProductCount: Boolean = false
    /**
     * Defaults to true, so the single-argument newInstance still gets distance ordering once a
     * location arrives.
     */
    private var isNeedDistanceSort = true
    private var isNeedAvailableSort = false
    private var productStatusAvailable = ""
    private var productStatusAvailableNotAll = ""
    private var productStatusNotAvailable = ""
    private var onStoreSelectInterface: StoreSelectionListener? = null
    /**
     * Used only for sortStoresByMode; the adapter itself gets its mode from the activity in
     * initStoreView.
     */
    private var adapterMode = 0

    /**
     * Each optional key is read only when present, so fields keep their declared defaults when the
     * single-argument newInstance was used (for example adapterMode stays 0 and isNeedDistanceSort
     * stays true).
     */
    private fun initDataFromArguments() {
        storeList = requireArguments().getSerializable(ARGUMENT_STORE_LIST) as ArrayList<Store>?
        if (requireArguments().containsKey(ARGUMENT_CITY)) {
            city = requireArguments().getSerializable(ARGUMENT_CITY) as City?
        }
        if (requireArguments().containsKey(ARGUMENT_IS_SHOW_AVAILABLE)) {
            isShowAvailable = requireArguments().getBoolean(ARGUMENT_IS_SHOW_AVAILABLE)
        }
        if (requireArguments().containsKey(ARGUMENT_IS_SHOW_AVAILABLE_PRODUCT_COUNT)) {
            isShowAvailableProductCount =
                requireArguments().getBoolean(ARGUMENT_IS_SHOW_AVAILABLE_PRODUCT_COUNT)
        }
        if (requireArguments().containsKey(ARGUMENT_ADAPTER_MODE)) {
            adapterMode = requireArguments().getInt(ARGUMENT_ADAPTER_MODE)
        }
        if (requireArguments().containsKey(ARGUMENT_IS_NEED_DISTANCE_SORT)) {
            isNeedDistanceSort = requireArguments().getBoolean(ARGUMENT_IS_NEED_DISTANCE_SORT)
        }
        if (requireArguments().containsKey(ARGUMENT_IS_NEED_AVAILABLE_SORT)) {
            isNeedAvailableSort = requireArguments().getBoolean(ARGUMENT_IS_NEED_AVAILABLE_SORT)
        }
        if (requireArguments().containsKey(ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE)) {
            // The full newInstance always writes these keys, even with a null value, so
            // containsKey is true and the elvis turns a stored null into an empty title.
            productStatusAvailable = requireArguments().getString(ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE) ?: ""
        }
        if (requireArguments().containsKey(ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL)) {
            productStatusAvailableNotAll = requireArguments().getString(ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL) ?: ""
        }
        if (requireArguments().containsKey(ARGUMENT_PRODUCT_STATUS_TITLE_NOT_AVAILABLE)) {
            productStatusNotAvailable = requireArguments().getString(ARGUMENT_PRODUCT_STATUS_TITLE_NOT_AVAILABLE) ?: ""
        }
    }

    private fun initStoreView() {
        // The adapter's display mode comes from the activity, not from the adapterMode argument,
        // so the two can differ.
        val mode = parentActivity!!.getAdapterMode()
        // Null items are ignored; when availability is shown, a tap on a store that
        // isStoreAvailable rejects does nothing, so only available stores can be returned.
        onStoreSelectInterface = StoreSelectionListener { item ->
            if (item != null) {
                if (!isShowAvailable || isStoreAvailable(item)) {
                    parentActivity!!.returnDataToCaller(item)
                }
            }
        }
        // The status-title constructor is used only when both the available and not-available
        // titles are non-empty; the not-all title may still be empty on that branch.
        storeAdapter = if (isNotEmpty(productStatusAvailable) && isNotEmpty(productStatusNotAvailable)) {
            StoreAdapter(mode, storeList, onStoreSelectInterface, isShowAvailableProductCount, productStatusAvailable, productStatusAvailableNotAll, productStatusNotAvailable)
        } else {
            StoreAdapter(mode, storeList, onStoreSelectInterface)
        }
        // Set after construction so it applies to whichever constructor was chosen.
        storeAdapter!!.showAvailability = isShowAvailable

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        storeRecyclerView!!.adapter = storeAdapter
        storeRecyclerView!!.layoutManager = layoutManager
        // Sorts at once if initLocation already ran; otherwise this returns early and initLocation
        // sorts later.
        sortStoreList()
    }

    /**
     * Can be called before or after the view exists; before the adapter is created, the location
     * is only stored.
     */
    fun initLocation(location: Location?) {
        this.location = location
        sortStoreList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must be a StoreListActivity, otherwise the cast throws;
        // initStoreView and the selection listener depend on this reference.
        parentActivity = activity as StoreListActivity?
        initDataFromArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stores_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storeRecyclerView = view.findViewById(R.id.fragment_store_list_recycler_view)
        emptyListView = view.findViewById(R.id.fragment_stores_list_empty_list_view)
        // For a null or empty list, no adapter is created, so sortStoreList stays a no-op for the
        // life of this view.
        if (storeList == null || storeList!!.size == 0) {
            emptyListView!!.visibility = View.VISIBLE
            val titleTextView: TextView? = emptyListView!!.emptyTitleText
            titleTextView?.text = getString(R.string.empty_result)
            val descriptionTextView: TextView? = emptyListView!!.emptyDescriptionText
            descriptionTextView?.text = getString(R.string.try_to_change_search_conditions)
        } else {
            emptyListView!!.visibility = View.GONE
            initStoreView()
        }
    }

    /**
     * Runs only when the adapter exists and a location is known, which also means storeList is
     * non-empty, because the adapter is created only in that case. Distances are refreshed from
     * the location first, so the comparator sees current values. Example: A with no coordinate, B
     * at 2.5 and C at 1.0 come out as A, C, B. Collections.sort is stable, so stores without
     * coordinates keep their incoming order. The availability sort runs last and can reorder the
     * distance result.
     */
    fun sortStoreList() {
        if (storeAdapter == null) {
            return
        }
        val location = location ?: return
        updateStoreDistances(location, storeList)
        if (isNeedDistanceSort) {
            // Stores without a coordinate are ordered before the rest, and equal among
            // themselves.
            Collections.sort(storeList) { first, second ->
                if (first.coordinate == null) {
                    return@sort if (second.coordinate == null) 0 else -1
                }
                if (second.coordinate == null) {
                    return@sort 1
                }
                java.lang.Float.compare(first.distanceFloat, second.distanceFloat)
            }
        }
        if (isNeedAvailableSort) {
            sortStoresByMode(adapterMode, storeList)
        }
        // Makes the RecyclerView rebind all rows after the list was reordered.
        storeAdapter!!.notifyDataSetChanged()
    }

    companion object {
        /**
         * Keys shared by newInstance and initDataFromArguments; the writer and the reader must use
         * the same key.
         */
        private const val ARGUMENT_STORE_LIST = "arg_store_list"
        private const val ARGUMENT_CITY = "arg_city"
        private const val ARGUMENT_IS_SHOW_AVAILABLE = "arg_is_show_available"
        private const val ARGUMENT_IS_SHOW_AVAILABLE_PRODUCT_COUNT = "arg_is_show_available_product_count"
        private const val ARGUMENT_ADAPTER_MODE = "arg_adapter_mode"
        private const val ARGUMENT_IS_NEED_DISTANCE_SORT = "arg_is_need_distance_sort"
        private const val ARGUMENT_IS_NEED_AVAILABLE_SORT = "arg_is_need_available_sort"
        private const val ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE = "arg_product_status_title_available"
        private const val ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL = "arg_product_status_title_available_not_all"
        private const val ARGUMENT_PRODUCT_STATUS_TITLE_NOT_AVAILABLE = "arg_product_status_title_not_available"

        /**
         * Stores only the list; every other setting keeps its field default.
         */
        fun newInstance(storeList: ArrayList<Store>?): StoreListFragment {
            val fragment = StoreListFragment()
            val arguments = Bundle()

            arguments.putSerializable(ARGUMENT_STORE_LIST, storeList)
            fragment.arguments = arguments

            return fragment
        }

        /**
         * Writes every key, including null strings and a possibly null city, so
         * initDataFromArguments finds all keys present.
         */
        fun newInstance(
            storeList: ArrayList<Store>?,
            city: City?,
            adapterMode: Int,
            isShowAvailable: Boolean,
            isShowAvailableProductCount: Boolean,
            isNeedDistanceSort: Boolean,
            isNeedAvailableSort: Boolean,
            productStatusAvailable: String?,
            productStatusAvailableNotAll: String?,
            productStatusNotAvailable: String?
        ): StoreListFragment {
            val fragment = StoreListFragment()
            val arguments = Bundle()

            arguments.putSerializable(ARGUMENT_STORE_LIST, storeList)
            arguments.putSerializable(ARGUMENT_CITY, city)
            arguments.putInt(ARGUMENT_ADAPTER_MODE, adapterMode)
            arguments.putBoolean(ARGUMENT_IS_SHOW_AVAILABLE, isShowAvailable)
            arguments.putBoolean(ARGUMENT_IS_SHOW_AVAILABLE_PRODUCT_COUNT, isShowAvailableProductCount)
            arguments.putBoolean(ARGUMENT_IS_NEED_DISTANCE_SORT, isNeedDistanceSort)
            arguments.putBoolean(ARGUMENT_IS_NEED_AVAILABLE_SORT, isNeedAvailableSort)
            arguments.putString(ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE, productStatusAvailable)
            arguments.putString(ARGUMENT_PRODUCT_STATUS_TITLE_AVAILABLE_NOT_ALL, productStatusAvailableNotAll)
            arguments.putString(ARGUMENT_PRODUCT_STATUS_TITLE_NOT_AVAILABLE, productStatusNotAvailable)
            fragment.arguments = arguments

            return fragment
        }
    }
}
