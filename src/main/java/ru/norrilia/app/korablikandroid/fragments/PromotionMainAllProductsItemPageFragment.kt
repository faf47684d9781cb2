/*
 * Shows the products of a set of promotions in one endless list, filtered to the promotions that
 * have products. newInstance stores the promotion list in the arguments and onCreate reads it
 * back. onViewCreated then finds the recycler and empty views and only after that builds and
 * refreshes the loader, because the loader is handed those views and the ids of every promotion
 * whose isHasProducts is set.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.Stock
import ru.norrilia.app.korablikandroid.data.filter.Sort
import ru.norrilia.app.korablikandroid.favourite.ProductListLoader
import ru.norrilia.app.korablikandroid.view.EmptyListView
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView

class PromotionMainAllProductsItemPageFragment() : AbstractFragment() {

    private lateinit var contentView: View

    private lateinit var endlessProductLoaderByGroup: ProductListLoader

    private lateinit var promotionRecyclerWithTitleView: RecyclerWithTitleView
    private lateinit var emptyListView: EmptyListView

    private var promotionList: List<Stock>? = null

    companion object {

        val ARGUMENT_PROMOTION_LIST = "arg_promotion_list"

        fun newInstance(stockList: List<Stock?>?): PromotionMainAllProductsItemPageFragment {
            val pageFragment = PromotionMainAllProductsItemPageFragment()

            val args = Bundle()
            // Callers must pass a java.util.ArrayList or null; any other List makes this cast
            // throw before the Bundle is filled.
            args.putSerializable(ARGUMENT_PROMOTION_LIST, stockList as ArrayList<Stock?>?)
            pageFragment.arguments = args

            return pageFragment
        }
    }

    /**
     * Builds the loader from the current promotionList, so initTagStringList and the view lookups
     * in onViewCreated must run first.
     */
    private fun initEndlessProductLoaderByTagsAndStartLoad() {
        // Only promotions that actually have products are passed to the loader
        val staticTagIds = ArrayList<Int>()
        // Example: promotions with id 5 (has products) and id 7 (no products) give [5]. A null or
        // empty list yields an empty id list, and the loader is still built and refreshed with it.
        if (promotionList != null) {
            if (promotionList!!.size > 0) {
                for(stock in promotionList!!) {
                    if (stock.isHasProducts) {
                        staticTagIds.add(stock.id)
                    }
                }
            }
        }
        // The activity cast uses !!, which holds here because this runs from onViewCreated while
        // the fragment is attached.
        endlessProductLoaderByGroup = ProductListLoader(
            (activity as AppCompatActivity?)!!,
            "",
            SourceType.promo_type,
            null,
            GroupType.promo_type.name,
            staticTagIds,
            Sort.rating_desc.name,
            1,
            promotionRecyclerWithTitleView.getRecyclerView()!!,
            emptyListView,
            progressLoadingView
        )
        endlessProductLoaderByGroup.refresh()
    }

    /**
     * Swaps a missing argument for an empty list so later code reads a non-null promotionList.
     */
    private fun initTagStringList() {
        if (promotionList == null) {
            promotionList = ArrayList<Stock>()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getSerializable gives null when the argument was never set; the unchecked cast then
        // keeps promotionList null.
        promotionList = requireArguments().getSerializable(ARGUMENT_PROMOTION_LIST) as List<Stock>?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = View.inflate(context, R.layout.fragment_promotion_all_product_list, null)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        promotionRecyclerWithTitleView =
            contentView.findViewById(R.id.fragment_promotion_all_product_list_recycler_view)
        promotionRecyclerWithTitleView.hideTitleAndAll()
        promotionRecyclerWithTitleView.removeTopPadding()

        emptyListView = contentView.findViewById(R.id.fragment_promotion_all_product_list_empty_view)

        // Order matters: the null list is replaced first, then the loader is built from it.
        initTagStringList()
        initEndlessProductLoaderByTagsAndStartLoad()
    }
}
