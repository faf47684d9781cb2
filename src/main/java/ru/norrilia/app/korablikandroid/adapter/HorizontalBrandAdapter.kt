/*
 * Shows brand pictures in a horizontal row, loading each through Picasso with a default background
 * as both placeholder and fallback. Only the first item gets a 16 dp left margin, and the margin
 * is set again on every bind. A click opens EndlessProductListActivity for that brand, with the
 * same extras BrandAdapter sends.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity
import ru.norrilia.app.korablikandroid.data.Brand
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.util.CommonUtils

class HorizontalBrandAdapter(
    private val activity: Activity?,
    private val brands: List<Brand>?,
) : RecyclerView.Adapter<HorizontalBrandAdapter.HorizontalBrandViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalBrandViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_item_brand_zone_horizontal, parent, false)
        val holder = HorizontalBrandViewHolder(view)

        // The brand is looked up at click time from the holder's current position, since the
        // holder moves between rows.
        view.setOnClickListener {
            brands?.get(holder.adapterPosition)
                ?.let { openBrandProducts(it) }
        }

        return holder
    }

    override fun onBindViewHolder(holder: HorizontalBrandViewHolder, position: Int) {
        // Для первого элемента добавляем левый отступ, для остальных убираем
        updateLeftMargin(holder)

        val itemPicture = brands!![holder.adapterPosition].picture
        // The picture is only loaded when non-empty. An empty value shows the default background
        // instead of the image the recycled holder last had.
        if (CommonUtils.isNotEmpty(itemPicture)) {
            Picasso.get()
                .load(itemPicture)
                .placeholder(R.drawable.product_default_bg)
                .into(holder.icon)
        } else {
            // Cancelling first stops an earlier load still pending for this recycled ImageView
            // from finishing later and replacing the default image.
            Picasso.get().cancelRequest(holder.icon)
            holder.icon.setImageResource(R.drawable.product_default_bg)
        }
    }

    override fun getItemCount(): Int {
        return brands!!.size
    }

    private fun updateLeftMargin(holder: HorizontalBrandViewHolder) {
        // The cast relies on the RecyclerView giving items margin-capable layout params, which
        // RecyclerView.LayoutParams are.
        val layoutParams = holder.view.layoutParams as ViewGroup.MarginLayoutParams

        // The margin is written on every bind, including 0 for later items. A holder that once sat
        // at position 0 is reused further along and would otherwise keep its 16 dp gap.
        if (holder.adapterPosition == 0) {
            layoutParams.leftMargin = CommonUtils.dpToPx(activity, 16)
        } else {
            layoutParams.leftMargin = 0
        }
    }

    private fun openBrandProducts(brand: Brand) {
        val intent = Intent(activity, EndlessProductListActivity::class.java).apply {
            putExtra("key_product_group_type", GroupType.brands_type.name)
            putExtra("key_product_source_type", SourceType.brands_type)
            putExtra("key_product_group_id", brand.id)
            putExtra("key_is_category_chooser_available", true)
            putExtra("key_title", brand.name)
        }

        activity!!.startActivity(intent)
    }

    class HorizontalBrandViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.view_item_brand_zone_horizontal_icon)
    }

}
