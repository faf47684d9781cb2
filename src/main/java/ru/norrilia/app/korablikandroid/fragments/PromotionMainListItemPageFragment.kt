/*
 * Shows promotions as a two-column grid, either from a list passed in the arguments or from a
 * request to the pickup service. selectedCategoryId decides which request runs: 0 asks for all
 * stocks and also enables a category selector, and any other value asks for that category's
 * stocks. Picking a category in the selector's dialog launches PromotionListActivity with the
 * chosen id and name. currentDialog is shared between the category dialog and the error handling,
 * which shows a server error dialog only while it is null.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout

import java.util.ArrayList

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.activities.PromotionListActivity
import ru.norrilia.app.korablikandroid.adapter.PromotionAdapter2
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.SearchListItemData
import ru.norrilia.app.korablikandroid.data.Stock
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.StockListResponse
import ru.norrilia.app.korablikandroid.util.DialogUtils

class PromotionMainListItemPageFragment : AbstractFragment() {

    private lateinit var contentView: View
    /**
     * Set in onViewCreated; analytics, the dialog and the intent read it, so they assume the view
     * has been created.
     */
    private var parentActivity: FragmentActivity? = null

    private var shimmerFrameLayout: ShimmerFrameLayout? = null
    private var promotionRecyclerView: RecyclerView? = null
    private var promotionAdapter: PromotionAdapter2? = null

    private var categorySelectorButton: Button? = null
    /**
     * Holds the category dialog; repeatRequest clears it before retrying.
     */
    private var currentDialog: Dialog? = null

    private var stockList: List<Stock?>? = null
    /**
     * 0 means no category filter; a non-zero value hides the selector and narrows the request.
     */
    private var selectedCategoryId = 0

    companion object {
        const val ARGUMENT_PROMOTION_LIST = "arg_promotion_list"
        const val ARGUMENT_SELECTED_CATEGORY_ID = "arg_selected_category_id"

        fun newInstance(): PromotionMainListItemPageFragment {
            val pageFragment = PromotionMainListItemPageFragment()

            val args = Bundle()
            pageFragment.arguments = args

            return pageFragment
        }

        fun newInstance(selectedCategoryId: Int): PromotionMainListItemPageFragment {
            val pageFragment = PromotionMainListItemPageFragment()

            val args = Bundle()
            // Stored as a boxed Integer via putSerializable; onCreate reads it back with getInt.
            args.putSerializable(ARGUMENT_SELECTED_CATEGORY_ID, selectedCategoryId)
            pageFragment.arguments = args

            return pageFragment
        }

        fun newInstance(stockList: List<Stock?>?): PromotionMainListItemPageFragment {
            val pageFragment = PromotionMainListItemPageFragment()

            val args = Bundle()
            args.putSerializable(ARGUMENT_PROMOTION_LIST, stockList as ArrayList<Stock?>?)
            pageFragment.arguments = args

            return pageFragment
        }
    }

    /**
     * With a null or empty catalog list no dialog is created and currentDialog keeps its value.
     */
    private fun createCategoryFilterDialog(catalogList: List<Catalog>?) {
        if (catalogList == null || catalogList.size == 0) {
            return
        }

        // One SearchListItemData (id, name) per catalog, in catalog order; the click listener maps
        // a name back to an id through this list.
        val searchListItemDataList = MutableList(catalogList.size) { index ->
            val catalog = catalogList[index]
            SearchListItemData(catalog.id, catalog.name)
        }

        // Only TextView clicks count, and their text is taken as the category name.
        val selectedItemListener = View.OnClickListener { view ->
            if (view is TextView) {
                val categoryNameString = view.text.toString()
                // The analytics event is sent before the name is resolved, so it also fires for
                // names that give no id.
                Analytics.sendEvent(
                    parentActivity!!,
                    getString(R.string.button),
                    getString(R.string.select_category_from_promotions_list),
                    categoryNameString,
                    0
                )

                // selectedCategoryId is overwritten even when the lookup yields 0. In that case
                // the dialog stays open and nothing is launched.
                selectedCategoryId = DialogUtils.findIdByValue(categoryNameString, searchListItemDataList)
                if (selectedCategoryId == 0) {
                    return@OnClickListener
                }

                currentDialog!!.dismiss()
                goToPromotionListActivity(selectedCategoryId, categoryNameString)
            }
        }

        currentDialog = DialogUtils.showSearchListDialogDefault(
            parentActivity,
            getString(R.string.select_category),
            searchListItemDataList,
            selectedItemListener
        )
    }

    private fun goToPromotionListActivity(selectedCategoryId: Int, categoryNameString: String) {
        val goToTagProductListIntent = Intent(parentActivity, PromotionListActivity::class.java)
        goToTagProductListIntent.putExtra("selected_category_id", selectedCategoryId)
        goToTagProductListIntent.putExtra("selected_category_name", categoryNameString)
        startActivity(goToTagProductListIntent)
    }

    /**
     * Example: a fragment made with newInstance(12) always hides the button. With id 0 and at
     * least one catalog, it shows the button.
     */
    private fun initBottomCategorySelectorView(catalogList: List<Catalog>?) {
        // The selector is only offered on the unfiltered list
        if (catalogList == null || catalogList.size == 0 || selectedCategoryId != 0) {
            categorySelectorButton!!.visibility = View.GONE
            return
        }

        categorySelectorButton!!.setOnClickListener { createCategoryFilterDialog(catalogList) }

        categorySelectorButton!!.visibility = View.VISIBLE
    }

    /**
     * Used both for a list passed in the arguments and for fetched data. It replaces any earlier
     * adapter and swaps the shimmer placeholder for the grid.
     */
    private fun initPromotionRecyclerView() {
        promotionRecyclerView!!.layoutManager = GridLayoutManager(context, 2)

        promotionRecyclerView!!.setHasFixedSize(true)
        // Unchecked cast from a list of nullable stocks to non-null stocks; the adapter receives
        // null elements as they are.
        promotionAdapter = PromotionAdapter2(activity, stockList as List<Stock>?)
        promotionRecyclerView!!.adapter = promotionAdapter
        promotionRecyclerView!!.visibility = View.VISIBLE
        shimmerFrameLayout!!.visibility = View.GONE
    }

    private fun initStockList() {
        // The callback holds no state of its own; a retry builds a new one by calling
        // initStockList again.
        val callback = object : BaseSubscriber<DataWithErrorResponse<StockListResponse?>?>() {
            override fun onInternetError(exception: Throwable) {
                DialogUtils.showInternetErrorDialog(getActivity() as AppCompatActivity?, this)
            }

            override fun onGetError(exception: Throwable) {
                // While currentDialog is set, a server error shows no dialog, so the user gets no
                // retry for that failure.
                if (currentDialog == null) {
                    DialogUtils.showServerErrorDialog(getActivity() as AppCompatActivity?, this)
                }
            }

            override fun repeatRequest() {
                currentDialog = null
                initStockList()
            }

            override fun onGetData(resultData: DataWithErrorResponse<StockListResponse?>?) {
                // A null response or null data leaves the shimmer showing and the selector
                // unchanged.
                if (resultData == null) return

                if (resultData.data == null) return

                // The grid is rebuilt only when a stock list arrived. The selector is evaluated
                // from catalogList either way.
                if (resultData.data?.stockList != null) {
                    stockList =  resultData.data?.stockList
                    initPromotionRecyclerView()
                }

                initBottomCategorySelectorView(resultData.data?.catalogList)
            }
        }

        if (selectedCategoryId != 0) {
            App.getAppState().getPickupService().getStockList(selectedCategoryId, callback)
        } else {
            App.getAppState().getPickupService().getAllStocks(callback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // containsKey guards let one onCreate serve all three newInstance variants; each of them
        // sets at most one of the two keys.
        if (requireArguments().containsKey(ARGUMENT_PROMOTION_LIST)) {
            stockList = requireArguments().getSerializable(ARGUMENT_PROMOTION_LIST) as List<Stock?>?
        }

        if (requireArguments().containsKey(ARGUMENT_SELECTED_CATEGORY_ID)) {
            selectedCategoryId = requireArguments().getInt(ARGUMENT_SELECTED_CATEGORY_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = View.inflate(context, R.layout.fragment_promotion_list, null)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parentActivity = activity
        shimmerFrameLayout = contentView.findViewById(R.id.fragment_promotion_list_shimmer_view_container)
        promotionRecyclerView = contentView.findViewById(R.id.fragment_promotion_list_recycler_view)
        categorySelectorButton = contentView.findViewById(R.id.fragment_promotion_list_category_selector_select_button)

        // A passed-in list skips the network entirely, and then the category selector is never set
        // up.
        if (stockList == null) {
            initStockList()
        } else {
            initPromotionRecyclerView()
        }
    }
}
