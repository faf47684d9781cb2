/*
 * Binds Store objects into rows showing name, address, a metro line with a tinted circle, distance
 * and, when showAvailability is on, a colored stock or pickup label. displayMode decides what a
 * tap does: mode 0 opens StoreInfoActivity with the store, and modes 1 and 2 pass the store to the
 * StoreSelectionListener. onBindViewHolder hides both availability labels first, then lets
 * bindProductStock and bindPickupStatus fill them, each gated by a StoreUtils check on
 * showAvailability and displayMode. bindPickupStatus also writes pickupDeliveryType back into the
 * Store it reads, so the list's objects change as rows are bound.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.StoreInfoActivity
import ru.norrilia.app.korablikandroid.data.PickupStatus
import ru.norrilia.app.korablikandroid.data.ProductsInStock
import ru.norrilia.app.korablikandroid.data.Store
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.StoreUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

/**
 * When showRemainsCount is true, a fully stocked store shows its remainsCount instead of
 * availableText or the default string.
 */
class StoreAdapter(
    private var displayMode: Int, private var stores: List<Store>?,
    private var selectionListener: StoreSelectionListener?,
    private var showRemainsCount: Boolean = false,
    /** Optional stock status labels; empty ones fall back to the string resources. */
    private var availableText: String = "",
    private var partialText: String = "",
    private var unavailableText: String = ""
) : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {

    /**
     * Set by callers after construction; while false, both availability binders return early and
     * the labels stay hidden.
     */
    var showAvailability: Boolean = false

    class StoreViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val storeNameText: TextView = itemView.findViewById(R.id.view_item_store_store_name_text)
        val distanceText: TextView = itemView.findViewById(R.id.view_item_store_distance_text)
        val metroColorImage: ImageView = itemView.findViewById(R.id.view_item_store_metro_color_image)
        val addressText: TextView = itemView.findViewById(R.id.view_item_store_address_text)
        val metroText: TextView = itemView.findViewById(R.id.view_item_store_metro_text)
        val arrowImage: ImageView = itemView.findViewById(R.id.view_item_store_arrow_image)
        val deliveryText: TextView = itemView.findViewById(R.id.view_item_available_delivery_text)
        val productsText: TextView = itemView.findViewById(R.id.view_item_available_products_text)

        /**
         * Done once per holder at creation, so recycled rows keep the medium font without
         * restyling on each bind.
         */
        init {
            TextStyler.setMediumFont(deliveryText)
            TextStyler.setMediumFont(productsText)
        }

    }

    /**
     * Fills the delivery badge and the pickup or delivery label from the store's status strings.
     * Branches are tried in order, so a same-day pickupStatus wins over pickupDeliveryStatus, and
     * only pickupDeliveryStatus has a nothing_available branch.
     */
    private fun bindPickupStatus(holder: StoreViewHolder) {
        if (!showAvailability) {
            holder.deliveryText.visibility = View.GONE
            holder.productsText.visibility = View.GONE
            return
        }

        val index = holder.adapterPosition
        val deliveryAvailable = stores!![index].isDeliveryAvailable
        val pickupStatus = stores!![index].pickupStatus
        val pickupDeliveryStatus = stores!![index].pickupDeliveryStatus
        val pickupProductsRequested = stores!![index].requestCount
        val pickupProductsCount = stores!![index].remainsCount
        val deliveryProductsRequested = stores!![index].deliveryRequestCount
        val deliveryProductsCount = stores!![index].deliveryRemainsCount
        val deliveryDate = stores!![index].deliveryDate
        val holderContext = holder.productsText.context
        // The badge follows isDeliveryAvailable here, but the else branch of the when below hides
        // it again when no status matches.
        if (deliveryAvailable) {
            holder.deliveryText.visibility = View.VISIBLE
        } else {
            holder.deliveryText.visibility = View.GONE
        }

        when {
            // Statuses are strings compared with enum names. Same-day pickup marks the store with
            // pickupDeliveryType 3 and the delivery-based branches mark it with 5; the value is
            // stored on the Store, not only displayed.
            CommonUtils.isNotEmpty(pickupStatus) && pickupStatus == PickupStatus.all_available.name -> {
                setAvailableStyle(holderContext, holder)
                stores!![index].pickupDeliveryType = 3
                holder.productsText.setText(R.string.today_whole_order)
                holder.productsText.visibility = View.VISIBLE
            }
            CommonUtils.isNotEmpty(pickupStatus) && pickupStatus == PickupStatus.partially_available.name -> {
                setPartialStyle(holderContext, holder)
                stores!![index].pickupDeliveryType = 3
                // For example, with requestCount 5 and remainsCount 3, the label is the fixed
                // prefix followed by StoreUtils.formatItemCount(5, 3).
                val text = "Сегодня ${StoreUtils.formatItemCount(pickupProductsRequested, pickupProductsCount)}"
                holder.productsText.text = text
                holder.productsText.visibility = View.VISIBLE
            }
            CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus == PickupStatus.all_available.name -> {
                setAvailableStyle(holderContext, holder)
                stores!![index].pickupDeliveryType = 5
                // Both delivery branches build the same label from deliveryDate and the delivery
                // counts; only the color style differs.
                holder.productsText.text = StoreUtils.formatDeliveryLabel(holderContext, deliveryDate, deliveryProductsRequested, deliveryProductsCount)
                holder.productsText.visibility = View.VISIBLE
            }
            CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus == PickupStatus.partially_available.name -> {
                setPartialStyle(holderContext, holder)
                stores!![index].pickupDeliveryType = 5
                holder.productsText.text = StoreUtils.formatDeliveryLabel(holderContext, deliveryDate, deliveryProductsRequested, deliveryProductsCount)
                holder.productsText.visibility = View.VISIBLE
            }
            CommonUtils.isNotEmpty(pickupDeliveryStatus) && pickupDeliveryStatus == PickupStatus.nothing_available.name -> {
                setUnavailableStyle(holderContext, holder)
                stores!![index].pickupDeliveryType = 5
                holder.productsText.text = holderContext.getString(R.string.products_not_available_in_store)
                holder.productsText.visibility = View.VISIBLE
            }
            else -> {
                holder.deliveryText.visibility = View.GONE
                holder.productsText.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the label from productInStock, compared against the ProductsInStock names. Custom texts
     * from the constructor replace the string resources only when not empty, and an empty
     * productInStock hides the label. deliveryText is not touched here.
     */
    private fun bindProductStock(holder: StoreViewHolder) {
        if (!showAvailability) return
        val index = holder.adapterPosition
        val productsInStock = stores!![index].productInStock
        val holderContext = holder.productsText.context
        if (CommonUtils.isNotEmpty(productsInStock)) {
            holder.productsText.visibility = View.VISIBLE
            if (productsInStock == ProductsInStock.full.name) {
                // With showRemainsCount and remainsCount 4, the label shows 4 inside the fixed
                // in-stock phrase and ignores availableText.
                if (showRemainsCount) {
                    holder.productsText.text = "В наличии ${stores!![index].remainsCount} шт."
                } else if (CommonUtils.isNotEmpty(availableText)) {
                    holder.productsText.text = availableText
                } else {
                    holder.productsText.setText(R.string.available_all_products)
                }
                setAvailableStyle(holderContext, holder)
            } else if (productsInStock == ProductsInStock.part.name) {
                if (CommonUtils.isNotEmpty(partialText)) {
                    holder.productsText.text = partialText
                } else {
                    holder.productsText.setText(R.string.available_not_all_products)
                }
                setPartialStyle(holderContext, holder)
            } else if (productsInStock == ProductsInStock.none.name) {
                if (CommonUtils.isNotEmpty(unavailableText)) {
                    holder.productsText.text = unavailableText
                } else {
                    holder.productsText.setText(R.string.products_from_basket_not_available)
                }
                setUnavailableStyle(holderContext, holder)
            }
        } else {
            holder.productsText.visibility = View.GONE
        }
    }

    /**
     * These three helpers set only productsText's background and text color; the text itself is
     * set by their callers.
     */
    private fun setAvailableStyle(context: Context, holder: StoreViewHolder) {
        holder.productsText.background =
            ContextCompat.getDrawable(context, R.drawable.all_available_store_background)
        holder.productsText.setTextColor(
            ContextCompat.getColor(context, R.color.main_light_green)
        )
    }

    private fun setUnavailableStyle(context: Context, holder: StoreViewHolder) {
        holder.productsText.background = ContextCompat.getDrawable(context, R.drawable.not_available_store_background)
        holder.productsText.setTextColor(ContextCompat.getColor(context, R.color.main_pastel_red))
    }

    private fun setPartialStyle(context: Context, holder: StoreViewHolder) {
        holder.productsText.background = ContextCompat.getDrawable(context, R.drawable.part_available_store_background)
        holder.productsText.setTextColor(ContextCompat.getColor(context, R.color.orange_bullet))
    }

    /**
     * Both labels are hidden first because holders are recycled and the binders below may not run
     * or may return early, which would otherwise leave a previous store's label visible.
     */
    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.deliveryText.visibility = View.GONE
        holder.productsText.visibility = View.GONE

        holder.storeNameText.text = stores!![holder.adapterPosition].name
        holder.addressText.text = stores!![holder.adapterPosition].address
        if (CommonUtils.isNotEmpty(stores!![holder.adapterPosition].metro)) {
            holder.metroText.visibility = View.VISIBLE
            holder.metroText.text = stores!![holder.adapterPosition].metro
            holder.metroColorImage.visibility = View.VISIBLE
            if (stores!![holder.adapterPosition].metroLineColorCode != null) {
                // mutate() gives this row its own drawable state, so tinting one metro circle does
                // not recolor other rows that share the shape_metro_line resource.
                // Color.parseColor throws on a string it cannot parse.
                val circle = ContextCompat.getDrawable(holder.metroColorImage.context, R.drawable.shape_metro_line)!!.mutate()
                val color = Color.parseColor(stores!![holder.adapterPosition].metroLineColorCode)
                circle.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                holder.metroColorImage.setImageDrawable(circle)
            }
        } else {
            holder.metroText.visibility = View.GONE
            holder.metroColorImage.visibility = View.GONE
        }
        // A null distance hides the text; an empty value still shows an empty view.
        if (stores!![holder.adapterPosition].distance == null) {
            holder.distanceText.visibility = View.GONE
        } else {
            holder.distanceText.visibility = View.VISIBLE
            holder.distanceText.text = stores!![holder.adapterPosition].distance
        }

        // Modes 1 and 2 hand the tapped store to the listener; mode 0 opens its info screen
        if (displayMode == 1 || displayMode == 2) {
            holder.arrowImage.visibility = View.GONE
        }

        if (displayMode == 0) {
            holder.arrowImage.visibility = View.VISIBLE
        }

        // Each bind sets a new listener that replaces the previous one, and it reads the store by
        // the position at tap time.
        holder.contentView.setOnClickListener {
            // adapterPosition is negative (RecyclerView.NO_POSITION) when the row was removed or
            // layout is pending, so the tap is ignored rather than indexing the list with -1.
            if (holder.adapterPosition < 0) {
                return@setOnClickListener
            }

            if (displayMode == 1 || displayMode == 2) {
                // selectionListener must be non-null in modes 1 and 2, or the !! throws.
                selectionListener!!.onStoreSelected(stores!![holder.adapterPosition])
            }

            if (displayMode == 0) {
                val intent = Intent(holder.contentView.context, StoreInfoActivity::class.java)
                val bundle = Bundle()
                // The whole Store is put into the extras as a Serializable under key_intent_shop.
                bundle.putSerializable(
                    "key_intent_shop",
                    stores!![holder.adapterPosition]
                )
                intent.putExtras(bundle)
                holder.contentView.context.startActivity(intent)
            }
        }

        // When both checks pass, bindPickupStatus runs second, and its text and style overwrite
        // what bindProductStock set.
        if (StoreUtils.isPickupOrDeliveryMode(showAvailability, displayMode)) {
            bindProductStock(holder)
        }

        if (StoreUtils.isDeliveryMode(showAvailability, displayMode)) {
            bindPickupStatus(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_store, parent, false)
        return StoreViewHolder(view)
    }

    /**
     * stores must be non-null while the adapter is attached; a null list throws here.
     */
    override fun getItemCount() = stores!!.size
}
