/*
 * Shows Stock promotions as a RecyclerView grid of PromotionView rows, each with a banner image
 * and a title, and opens PromotionActivity with the tapped promotion's id. onCreateViewHolder
 * inflates a row and wires its click. onBindViewHolder fills the banner, title and bottom spacing.
 * Both read the stocks list by the holder's current adapter position. The activity and the list
 * must be non-null before binding or tapping, since several reads use !!.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.PromotionActivity
import ru.norrilia.app.korablikandroid.data.Stock
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.view.PromotionView

class PromotionAdapter2(
    private var activity: Activity?,
    private var stocks: List<Stock>?
) : RecyclerView.Adapter<PromotionAdapter2.PromotionViewHolder>() {

    /**
     * The id travels under the extra key key_promotion_id; activity must be non-null here or the
     * !! throws before startActivity.
     */
    private fun openPromotion(id: Int) {
        val intent = Intent(activity, PromotionActivity::class.java)
        intent.putExtra("key_promotion_id", id)
        activity!!.startActivity(intent)
    }

    private fun loadBanner(view: ImageView?, position: Int) {
        val stock = stocks!![position]
        val url = stock.previewPicture
        // Both branches use the stub drawable as placeholder with fit and centerCrop, so a row
        // without a usable preview URL still shows the stub at banner size.
        if (CommonUtils.isNotEmpty(url)) {
            Picasso.get().load(url)
                .placeholder(R.drawable.background_promotion_banner_stub)
                .fit()
                .centerCrop()
                .into(view)
        } else {
            Picasso.get().load(R.drawable.background_promotion_banner_stub)
                .placeholder(R.drawable.background_promotion_banner_stub)
                .fit()
                .centerCrop()
                .into(view)
        }
    }

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        loadBanner(holder.promotionView.getBannerImage(), holder.adapterPosition)
        holder.promotionView.getTitleText()!!.text = stocks!![holder.adapterPosition].name
        // Only the last row of a list with at least two items gets 64dp of bottom space: with 5
        // stocks, position 4 gets it, while a single stock gets 0. The else resets recycled
        // holders, and the cast requires the RecyclerView to use a GridLayoutManager.
        if (stocks!!.size > 1 &&
            position == stocks!!.size - 1
        ) {
            (holder.itemView.layoutParams as GridLayoutManager.LayoutParams)
                .bottomMargin = CommonUtils.dpToPx(activity, 64)
        } else {
            (holder.itemView.layoutParams as GridLayoutManager.LayoutParams)
                .bottomMargin = 0
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.view_item_stock, parent, false)
        val holder = PromotionViewHolder(view)
        // The stock id is looked up at tap time rather than at creation, so a recycled holder
        // opens the promotion it currently shows.
        holder.promotionView.setOnClickListener {
            val id = stocks?.get(holder.adapterPosition)?.id
            if (id != null) {
                openPromotion(id)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return stocks!!.size
    }

    class PromotionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val promotionView: PromotionView = itemView.findViewById(R.id.view_item_stock_promotion)
    }


}
