/*
 * Shows brand names as rows inside a LoadMoreAdapter, which receives the RecyclerView and the
 * load-more listener unchanged. Each row is inflated and given its click handler in
 * onCreateItemViewHolder, and its name is filled in onBindItemViewHolder. A click opens
 * EndlessProductListActivity for that brand.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity
import ru.norrilia.app.korablikandroid.data.Brand
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener

class BrandAdapter(
    private val activity: Activity?,
    private val brands: List<Brand>?,
    recyclerView: RecyclerView?,
    onLoadMoreListener: OnLoadMoreListener?,
) : LoadMoreAdapter(recyclerView, onLoadMoreListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.view_item_brand_zone, parent, false)
        val holder = BrandViewHolder(view)

        // The position is read when the click happens, not when the holder is made, because the
        // same holder is rebound to other rows. getOrNull turns a position outside the list, such
        // as the -1 of an unbound holder, into no action.
        view.setOnClickListener {
            brands?.getOrNull(holder.adapterPosition)
                ?.let { openBrandProducts(it) }
        }

        return holder
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?) {
        if (holder !is BrandViewHolder) return

        val itemName = brands!![holder.adapterPosition].name
        // An empty name leaves the holder's earlier text unchanged.
        if (CommonUtils.isNotEmpty(itemName)) {
            holder.nameText.text = itemName
        }
    }

    override fun getItemCount(): Int {
        return brands!!.size
    }

    private fun openBrandProducts(brand: Brand) {
        val intent = Intent(activity, EndlessProductListActivity::class.java).apply {
            putExtra("key_product_group_type", GroupType.brands_type.name)
            // The group type is sent as the enum's name string, but the source type is put as the
            // enum value itself, so the receiving screen must read each one in its matching way.
            putExtra("key_product_source_type", SourceType.brands_type)
            putExtra("key_product_group_id", brand.id)
            putExtra("key_is_category_chooser_available", true)
            putExtra("key_title", brand.name)
        }

        activity!!.startActivity(intent)
    }

    class BrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.view_item_brand_zone_name_text)
        private val arrowIcon: ImageView = itemView.findViewById(R.id.view_item_brand_zone_arrow_icon)

        init {
            TextStyler.setRegularFont(nameText)
        }
    }

}
