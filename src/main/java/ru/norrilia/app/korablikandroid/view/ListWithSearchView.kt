/*
 * Lets the user narrow a list of items by typing. An edit field sits above a vertical
 * RecyclerView, and each edit refilters the full list by case-insensitive substring, then swaps in
 * a new adapter holding the matches. initData must come first: it stores the list and the click
 * listener, attaches the text watcher and shows the unfiltered list. The line count is read only
 * when an adapter is built, so setItemLinesCount takes effect at the next rebuild. When server
 * search is enabled, an edit that leaves no matches hands the typed text to searchOnServer.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.adapter.SearchListAdapter
import ru.norrilia.app.korablikandroid.base.BaseModel
import ru.norrilia.app.korablikandroid.data.SearchListItemData
import ru.norrilia.app.korablikandroid.util.CommonUtils

class ListWithSearchView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    private lateinit var editText: EditText
    private lateinit var recyclerView: RecyclerView
    /**
     * Full list from initData. Every filter runs against it rather than against the shown items,
     * so deleting characters widens the results again.
     */
    private var originalList: List<SearchListItemData>? = null
    /**
     * Values of 1 or less reach the adapter as 0; see refreshAdapter.
     */
    private var linesCountInItem: Int = 1
    private var onItemClickListener: OnClickListener? = null
    private var isSearchWithServerEnable = false
    private var searchController: BaseModel? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.view_list_with_search, this, true)
        editText = view.findViewById(R.id.list_with_search_edit)
        recyclerView = view.findViewById(R.id.list_with_search_list_view)
        val linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerView.layoutManager = linearLayoutManager
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
    }

    /**
     * Keeps the original order. For example, typing "AB" matches an item valued "cab", since both
     * sides are lowercased with the default locale. An empty string matches every item, and with
     * no list set the result is an empty list.
     */
    private fun filterListByString(filteredString: String): List<SearchListItemData> {
        val newList: MutableList<SearchListItemData> = mutableListOf()
        if (originalList == null) return newList
        originalList?.forEach {
            if (it.value.lowercase(Locale.getDefault()).contains(filteredString.lowercase(Locale.getDefault()))) {
                newList.add(it)
            }
        }
        return newList
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one. Null becomes an empty
     * list, and a line count of 3 is passed as 3 while a count of 1 is passed as 0.
     */
    private fun refreshAdapter(dataStringList: List<SearchListItemData>?) {
        val list = dataStringList ?: mutableListOf()
        val adapter = if (linesCountInItem > 1) {
            SearchListAdapter(context, linesCountInItem, list, onItemClickListener)
        } else {
            SearchListAdapter(context, 0, list, onItemClickListener)
        }
        recyclerView.adapter = adapter
    }

    private fun searchOnServer(text: String) {
        if (CommonUtils.isNotEmpty(text) && text.length >= 3) {
            // Server search needs a controller
            searchController!!
        }
    }

    fun getEditText(): EditText = editText

    fun getRecyclerView(): RecyclerView = recyclerView

    fun setItemLinesCount(linesCountInItem: Int) {
        this.linesCountInItem = linesCountInItem
    }

    fun initData(dataStringList: List<SearchListItemData>?, onItemClickListener: OnClickListener?) {
        this.originalList = dataStringList
        this.onItemClickListener = onItemClickListener

        // Each initData call attaches another watcher, and earlier watchers stay on the field.
        editText.addTextChangedListener(object : TextWatcher {
            var previousText = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Remembers the text before the edit, for the check below.
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Skips filtering when the text is the same as before the edit.
                if (s.toString() == previousText) return
                val newList = filterListByString(s.toString())
                refreshAdapter(newList)
                if (isSearchWithServerEnable) {
                    if (newList.size == 0) {
                        searchOnServer(s.toString())
                    }
                }
            }
        })
        // Shows the whole list before anything is typed.
        refreshAdapter(originalList)
    }

    /**
     * Turns the flag on and stores the controller used for server search.
     */
    fun enableSearchWithServer(controller: BaseModel?) {
        searchController = controller
        isSearchWithServerEnable = true
    }

    fun hideTopMarginRecyclerView() {
        val params = recyclerView.layoutParams as LayoutParams
        params.topMargin = 0
    }
}
