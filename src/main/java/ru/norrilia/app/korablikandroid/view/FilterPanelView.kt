/*
 * Builds a filter panel holding a list/table icon, a sort control, a filter control with an arrow,
 * and a badge, by inflating a fixed layout into itself. Callers reach the inner views through the
 * getters to attach handlers and text. They use the setters to swap icons, flip the sort arrow and
 * toggle the arrow or badge. Every setter dereferences its view with !!, so it relies on the
 * constructor having found that id.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class FilterPanelView : RelativeLayout {
    private var listIcon: ImageView? = null
    private var sortLayout: RelativeLayout? = null
    private var sortText: TextView? = null
    private var filterLayout: RelativeLayout? = null
    private var filterText: TextView? = null
    var badgeText: TextView? = null
        private set
    private var filterArrow: ImageView? = null

    /**
     * This is the only constructor that does work. The two-argument one delegates here with style
     * 0, so inflation and font setup run on either path.
     */
    constructor(context: Context, attrs: AttributeSet?, style: Int)
            : super(context, attrs, style) {
        // Passing this with attachToRoot true adds the layout's children to this RelativeLayout,
        // so the lookups below search its own subtree.
        val view = LayoutInflater.from(context).inflate(R.layout.view_filter_panel, this, true)
        listIcon = view.findViewById(R.id.view_filter_panel_list_view_icon)
        sortLayout = view.findViewById(R.id.view_filter_panel_sort_layout)
        sortText = view.findViewById(R.id.view_filter_panel_sort_text)
        filterLayout = view.findViewById(R.id.view_filter_panel_filter_layout)
        filterText = view.findViewById(R.id.view_filter_panel_filter_text)
        badgeText = view.findViewById(R.id.view_shop_cart_icon_badge)
        filterArrow = view.findViewById(R.id.view_filter_panel_filter_arrow)
        TextStyler.setMediumFont(sortText)
        TextStyler.setMediumFont(filterText)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun getFilterLayout(): RelativeLayout? {
        return filterLayout
    }

    fun getFilterText(): TextView? {
        return filterText
    }

    fun getListIcon(): ImageView? {
        return listIcon
    }

    fun getSortLayout(): RelativeLayout? {
        return sortLayout
    }

    fun getSortText(): TextView? {
        return sortText
    }

    fun hideFilterArrow() {
        filterArrow!!.visibility = View.GONE
    }

    /**
     * Only the empty case touches visibility. Null or empty hides the badge, while a non-empty
     * string just replaces the text and leaves visibility as it was.
     */
    fun setBadgeText(badgeString: String?) {
        if (CommonUtils.isNotEmpty(badgeString)) {
            badgeText!!.text = badgeString
        } else {
            badgeText!!.visibility = View.GONE
        }
    }

    fun setListIcon() {
        listIcon!!.setImageResource(R.drawable.filter_list_icon)
    }

    /**
     * Puts the arrow in the end (right) slot of the sort text. The other three compound drawable
     * slots are cleared because each is passed as 0.
     */
    fun setSortDownArrow() {
        sortText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_down, 0)
    }

    fun setSortUpArrow() {
        sortText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_arrow_up, 0)
    }

    fun setTableIcon() {
        listIcon!!.setImageResource(R.drawable.filter_table_icon)
    }

    fun showFilterArrow() {
        filterArrow!!.visibility = View.VISIBLE
    }

    fun showListIcon() {
        listIcon!!.visibility = View.VISIBLE
    }

    companion object {
        const val LIST_MODE_VIEW_LIST = 0
        const val LIST_MODE_VIEW_TABLE = 1
    }

}
