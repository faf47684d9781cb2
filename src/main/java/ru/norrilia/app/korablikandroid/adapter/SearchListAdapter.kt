/*
 * Shows a list of string options, each row a single TextView. Rows that equal the "all cities" or
 * "all products" resource string are shown in bold. One click listener is shared by every row's
 * text view, and the line limit is fixed for the whole adapter when it is created.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.SearchListItemData
import ru.norrilia.app.korablikandroid.util.TextStyler

class SearchListAdapter(
    private val context: Context?,
    private val linesCountInItem: Int,
    private val stringList: List<SearchListItemData>?,
    private val onItemClickListener: View.OnClickListener?
) : RecyclerView.Adapter<SearchListAdapter.SearchListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchListViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_item_string, parent, false)
        val viewHolder = SearchListViewHolder(itemView)

        viewHolder.text.setOnClickListener(onItemClickListener)
        // A value of 1 or less leaves the layout's own maxLines in place.
        if (linesCountInItem > 1)
            viewHolder.text.maxLines = linesCountInItem
        return viewHolder
    }

    override fun onBindViewHolder(holder: SearchListViewHolder, position: Int) {
        holder.text.text = stringList!![holder.adapterPosition].value
        // Both branches set a font because holders are recycled. Without the regular branch, a
        // bold row reused for an ordinary value would stay bold.
        if (isAllOption(stringList!![holder.adapterPosition].value))
            TextStyler.setBoldFont(holder.text)
        else
            TextStyler.setRegularFont(holder.text)
    }

    override fun getItemCount(): Int {
        return stringList!!.size
    }

    class SearchListViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView.findViewById(R.id.view_item_string_text) as TextView
    }

    private fun isAllOption(s: String): Boolean {
        // Compares against string resources resolved through the context, so the match follows the
        // app's current locale.
        return (s == context!!.getString(R.string.all_cities)) || (s == context!!.getString(R.string.all_products))
    }
}
