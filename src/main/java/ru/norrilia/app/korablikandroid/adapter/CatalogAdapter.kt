/*
 * Lists catalog entries and sends each click to one of three places. Promotion rows go to the
 * optional ItemSelectionListener, rows with children open CatalogActivity one level deeper, and
 * leaf rows open EndlessProductListActivity. Binding draws built-in icons chosen by catalog id and
 * type, or remote pictures through Picasso when showIcons is false. It then styles the name and
 * shows either an arrow or a count. parentCatalogName is only used to title the product list
 * opened from the row whose name equals the all_products string.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.CatalogActivity
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.data.CatalogType
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.util.CatalogHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class CatalogAdapter(
    private val activity: Activity?,
    private val parentCatalogName: String?,
    private val catalogs: List<Catalog>?,
    private val itemSelectListener: ItemSelectionListener<Catalog>? = null,
    private val showIcons: Boolean = true
) : RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder>() {

    /**
     * Keeps the listener null and passes isTopLevel as showIcons. With no listener, a click on a
     * promotion row does nothing.
     */
    constructor(activity: Activity?, parentCatalogName: String?, catalogList: List<Catalog>?, isTopLevel: Boolean) :
            this(activity, parentCatalogName, catalogList, null, isTopLevel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_item_catalog, parent, false)
        val holder = CatalogViewHolder(view)

        view.setOnClickListener {
            val catalog = catalogs?.get(holder.adapterPosition)

            // The branches are tried in order, so a promotion row goes to the listener even if it
            // also has children.
            when {
                catalog?.catalogType === CatalogType.promotions -> {
                    itemSelectListener?.onItemSelected(catalog)
                }
                catalog?.hasChildren == true -> {
                    openCatalog(catalog!!)
                }
                else -> {
                    val name = catalog?.name
                    // Example: under a parent named Toys, the row whose name equals the
                    // all_products string opens a list titled Toys. Any other leaf row passes an
                    // empty parent name and is titled by its own name in openProductList.
                    if (CommonUtils.isNotEmpty(name) && name == activity?.getString(R.string.all_products)) {
                        openProductList(parentCatalogName!!, catalog!!)
                    } else {
                        openProductList("", catalog!!)
                    }
                }
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
        val itemName = catalogs!![position].name
        holder.nameText.text = itemName

        if (showIcons) {
            // A promotion row gets the action drawable and an arrow, hides the count, and returns
            // early, so neither the font choice below nor bindCounts touch it.
            if (catalogs[holder.adapterPosition].catalogType === CatalogType.promotions) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.icon.context, R.drawable.catalog_action))
                holder.arrowIcon.visibility = View.VISIBLE
                holder.arrowIcon.setImageResource(R.drawable.catalog_arrow)
                holder.countText.visibility = View.GONE
                return
            } else {
                CatalogHelper.setCatalogIcon(holder.icon, catalogs[holder.adapterPosition].id)
            }
        } else {
            // Without built-in icons, the row shows the catalog's own picture on a white
            // background and hides the icon view when there is no picture.
            val itemPicture: String? = catalogs[holder.adapterPosition].picture
            if (CommonUtils.isNotEmpty(itemPicture)) {
                Picasso.get()
                    .load(itemPicture)
                    .into(holder.icon)
                holder.icon.setBackgroundColor(ContextCompat.getColor(holder.icon.context, R.color.white))
                holder.icon.visibility = View.VISIBLE
            } else {
                holder.icon.visibility = View.GONE
            }
        }

        val catalogName = catalogs[holder.adapterPosition].name
        // The all_products row is set in bold. Every other row is reset to regular because holders
        // are reused.
        if (CommonUtils.isNotEmpty(catalogName) && catalogName == holder.nameText.context.getString(R.string.all_products)) {
            TextStyler.setBoldFont(holder.nameText)
        } else {
            TextStyler.setRegularFont(holder.nameText)
        }

        bindCounts(holder)
    }

    /**
     * Leaf rows show a count instead of an arrow, and rows with children show the arrow and hide
     * the count.
     */
    private fun bindCounts(viewHolder: CatalogViewHolder) {
        val catalog: Catalog = catalogs!![viewHolder.adapterPosition]
        if (!catalog.hasChildren) {
            viewHolder.arrowIcon.visibility = View.GONE
            viewHolder.countText.visibility = View.VISIBLE

            // The text is only written for a positive count, so a count of 0 leaves the holder's
            // earlier text in place.
            if (catalogs[viewHolder.adapterPosition].childrenCount > 0) {
                // Concatenating with an empty string makes a String. Passing the Int straight to
                // setText would be taken as a string resource id.
                viewHolder.countText.text = "" + catalogs[viewHolder.adapterPosition].childrenCount
            }
        } else {
            viewHolder.arrowIcon.visibility = View.VISIBLE
            viewHolder.arrowIcon.setImageResource(R.drawable.catalog_arrow)
            viewHolder.countText.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return catalogs!!.size
    }

    private fun openCatalog(catalog: Catalog) {
        val intent = Intent(activity, CatalogActivity::class.java).apply {
            putExtra("key_id", catalog.id)
            putExtra("key_title", catalog.name)
            // childrenCount is passed on under key_all_count for the next catalog screen.
            putExtra("key_all_count", catalog.childrenCount)
        }
        val options = ActivityOptions.makeSceneTransitionAnimation(activity)
        activity!!.startActivity(intent, options.toBundle())
    }

    private fun openProductList(parentName: String, catalog: Catalog) {
        val intent = Intent(activity, EndlessProductListActivity::class.java).apply {
            putExtra("key_product_source_type", SourceType.cats_type)
            putExtra("key_product_group_id", catalog.id)
            putExtra("key_product_source", activity!!.getString(R.string.catalog_product_list))
            // An empty parentName falls back to the catalog's own name for both the title and the
            // category name.
            if (CommonUtils.isNotEmpty(parentName)) {
                putExtra("key_title", parentName)
                putExtra("key_product_cat_name", parentName)
            } else {
                putExtra("key_title", catalog.name)
                putExtra("key_product_cat_name", catalog.name)
            }
            putExtra("key_product_group_type", GroupType.cats_type.name)
            putExtra("key_is_category_chooser_available", true)
        }
        val options = ActivityOptions.makeSceneTransitionAnimation(activity)
        activity!!.startActivity(intent, options.toBundle())
    }

    class CatalogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.view_item_catalog_icon)
        val nameText: TextView = view.findViewById(R.id.view_item_catalog_name_text)
        val countText: TextView = view.findViewById(R.id.view_item_catalog_count)
        val arrowIcon: ImageView = view.findViewById(R.id.view_item_catalog_arrow_icon)

        init {
            TextStyler.setRegularFont(nameText)
        }
    }

}
