/*
 * Shows catalogs as a horizontal strip of icon-and-name tiles, with icons picked by catalog id
 * through CatalogHelper. Only the first tile gets a 16 dp left margin. A click opens
 * EndlessProductListActivity for that catalog directly. It does not descend into subcatalogs and
 * does not use the scene transition that CatalogAdapter uses.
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
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.util.CatalogHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils

class HorizontalCatalogAdapter(
    private val activity: Activity?,
    private val catalogs: List<Catalog>?,
) : RecyclerView.Adapter<HorizontalCatalogAdapter.HorizontalCatalogViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalCatalogViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_item_catalog_horizontal, parent, false)
        val holder = HorizontalCatalogViewHolder(view)

        // The catalog is read at click time from the holder's current position, so a reused holder
        // opens the row it now shows.
        view.setOnClickListener {
            catalogs?.get(holder.adapterPosition)
                ?.let { openCatalogProducts(it) }
        }

        return holder
    }

    override fun onBindViewHolder(holder: HorizontalCatalogViewHolder, position: Int) {
        // Для первого элемента добавляем левый отступ, для остальных убираем
        updateLeftMargin(holder)

        holder.nameText.text = catalogs!![holder.adapterPosition].name
        CatalogHelper.setCatalogIcon(holder.icon, catalogs[holder.adapterPosition].id)
    }

    override fun getItemCount(): Int {
        return catalogs!!.size
    }

    private fun updateLeftMargin(holder: HorizontalCatalogViewHolder) {
        val layoutParams = holder.view.layoutParams as ViewGroup.MarginLayoutParams

        // Resetting to 0 for later positions is needed because recycled holders carry over the
        // margin from an earlier bind at position 0.
        if (holder.adapterPosition == 0) {
            layoutParams.leftMargin = CommonUtils.dpToPx(activity, 16)
        } else {
            layoutParams.leftMargin = 0
        }
    }

    /**
     * The catalog's name serves both as the screen title and as key_product_cat_name. The group
     * type is sent as the enum name string and the source type as the enum value.
     */
    private fun openCatalogProducts(catalog: Catalog) {
        val intent = Intent(activity, EndlessProductListActivity::class.java).apply {
            putExtra("key_product_group_type", GroupType.cats_type.name)
            putExtra("key_product_source_type", SourceType.cats_type)
            putExtra("key_product_group_id", catalog.id)
            putExtra("key_is_category_chooser_available", true)
            putExtra("key_product_cat_name", catalog.name)
            putExtra("key_title", catalog.name)
        }

        activity!!.startActivity(intent)
    }

    class HorizontalCatalogViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.view_item_catalog_horizontal_icon)
        /**
         * itemView is the same view passed to the constructor, so both lookups search one layout.
         */
        val nameText: TextView = itemView.findViewById(R.id.view_item_catalog_horizontal_text)
    }

}
