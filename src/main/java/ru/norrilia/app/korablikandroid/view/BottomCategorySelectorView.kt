/*
 * Shows a bottom panel for picking a subcategory. initData stores the callback and requests the
 * catalog for a category id. The view becomes visible only when the response's first entry has
 * children. Those children that have children of their own are packed two per row into
 * CategoryBottomSelectable objects, which feed a CategorySelectorAdapter in a vertical
 * RecyclerView whose container height follows the row count. The select button and the list
 * container take turns: opening hides the button and shows the list, while closing or picking a
 * category reverses that.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.CategorySelectorAdapter
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.CategoryBottomSelectable
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.AnimationHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

/**
 * Класс в виде View, обрабатывающий вызов и логику выпадающего меню категорий в нижней части
 *
 * @see CategorySelectorAdapter
 */
class BottomCategorySelectorView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Rows of up to two categories each, rebuilt from scratch on every successful catalog
     * response.
     */
    private var categoryBottomSelectableList : MutableList<CategoryBottomSelectable>? = null
    private var selectableLayout: RelativeLayout?
    private var selectorRecyclerView: RecyclerView?
    private var selectButton: Button?
    private var closeButton: Button?
    private var onCategorySelectedListener: OnCategorySelectedListener? = null

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_bottom_category_selector, this, true)
        selectableLayout = view.findViewById(R.id.view_bottom_category_selector_layout)
        selectorRecyclerView = view.findViewById(R.id.view_bottom_category_selector_recycler)
        selectButton = view.findViewById(R.id.view_bottom_category_selector_select_button)
        closeButton = view.findViewById(R.id.view_bottom_category_selector_close_button)

        // The whole view stays hidden until a catalog response with children arrives.
        visibility = View.GONE

        TextStyler.setMediumFont(selectButton)

        selectButton!!.setOnClickListener {
            showSelectorLayout()
        }

        closeButton!!.setOnClickListener {
            hideSelectorLayout()
        }

    }

    /**
     * Path of the close button: the container is handed to AnimationHelper.hideLayoutY, then set
     * GONE, and the select button comes back.
     */
    private fun hideSelectorLayout() {
        AnimationHelper.hideLayoutY(context, selectableLayout)
        selectableLayout!!.visibility = View.GONE
        selectButton!!.visibility = View.VISIBLE
    }

    private fun initCatalogDataAndShow(categoryId: Int) {
        // Ids of zero or below skip the request, so the view keeps its current visibility, which
        // is GONE on first use.
        if(categoryId <= 0) return

        val subscriber = object : BaseSubscriber<DataWithErrorResponse<MutableList<Catalog?>>?>() {
            override fun onGetData(resultData: DataWithErrorResponse<MutableList<Catalog?>>?) {
                // Only the first catalog entry is used. A null body, an empty list or an empty
                // children list hides the view.
                if(resultData != null && resultData.data != null &&
                        resultData.data!!.size > 0 && resultData.data!![0]!!.childrenList != null &&
                        resultData.data!![0]!!.childrenList.size > 0) {
                    val childrenList: List<Catalog> = resultData.data!![0]!!.childrenList
                    initCategoryBottomSelectableList(childrenList)
                    initSelectorLayout()
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // Network and other errors are ignored, so visibility stays as it was.
            override fun onInternetError(exception: Throwable) {}

            override fun repeatRequest() {}

            override fun onGetError(exception: Throwable) {}
        }

        App.getAppState().getBonusCardService().getCatalog(categoryId, subscriber)

    }

    private fun initCategoryBottomSelectableList(catalogList: List<Catalog>) {
        var selectable: CategoryBottomSelectable? = null
        categoryBottomSelectableList = mutableListOf()
        var index = 0
        // категории с дочерними элементами раскладываются парами: левый и правый элемент строки
        for(catalog: Catalog in catalogList) {
            // Catalogs with no children are skipped and do not advance the index. For example, [A
            // with children, B without, C with children] gives one row with A on the left and C on
            // the right, while five qualifying catalogs give three rows, the last with only left
            // fields set.
            if(catalog.hasChildren || catalog.childrenCount > 0) {
                when(index) {
                    0 -> {
                        selectable = CategoryBottomSelectable()
                        categoryBottomSelectableList?.add(selectable)
                        selectable.leftItemId = catalog.id
                        selectable.leftItemString = catalog.name
                        selectable.leftItemChildrenCount = catalog.childrenCount.toString()
                        index++
                    }
                    1 -> {
                        selectable!!.rightItemId = catalog.id
                        selectable.rightItemString = catalog.name
                        selectable.rightItemChildrenCount = catalog.childrenCount.toString()
                        index = 0
                    }
                }
            }
        }
    }

    private fun initSelectorLayout() {
        // The height is sized from the number of rows, not the number of categories.
        initSelectorLayoutHeight(categoryBottomSelectableList!!.size)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        selectorRecyclerView!!.layoutManager = layoutManager
        selectorRecyclerView!!.setHasFixedSize(true)
        // The outer listener is told first. One second later a Handler hides the list and restores
        // the select button. onCategorySelectedListener is set in initData before any request, so
        // it is present once rows exist.
        val selectedListener: OnCategorySelectedViewListener = object : OnCategorySelectedViewListener {
            override fun onCategorySelected(selectedId: Int, selectedName: String?, childrenCount: String?) {
                onCategorySelectedListener!!.onCategorySelected(selectedId, selectedName, childrenCount)
                val handler = Handler()
                handler.postDelayed({
                    selectableLayout!!.visibility = View.GONE
                    selectButton!!.visibility = View.VISIBLE
                }, 1000)
            }
        }
        val adapter = CategorySelectorAdapter(categoryBottomSelectableList, selectedListener)
        selectorRecyclerView!!.adapter = adapter
    }

    private fun initSelectorLayoutHeight(elementCount: Int) {
        val layoutParams = selectableLayout!!.layoutParams
        // Example: 2 rows give 50 * 2 + 88 = 188 dp, 3 rows give 238 dp, and 4 or more are capped
        // at 300 dp.
        if(elementCount >= 4) {
            layoutParams.height = CommonUtils.dpToPx(context, 300)
        } else {
            // высота в dp: по 50 на элемент плюс 88
            layoutParams.height = CommonUtils.dpToPx(context, (50 * elementCount) + 88)
        }
    }

    private fun showSelectorLayout() {
        selectButton!!.visibility = View.GONE
        selectableLayout!!.visibility = View.VISIBLE
    }

    /**
     * The view can only appear through this method. Calling it again replaces the listener and
     * loads the catalog again.
     */
    fun initData(categoryId: Int, onCategorySelectedListener: OnCategorySelectedListener) {
        this.onCategorySelectedListener = onCategorySelectedListener
        initCatalogDataAndShow(categoryId)
    }

}
