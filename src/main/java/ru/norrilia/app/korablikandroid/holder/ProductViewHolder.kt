/*
 * Caches the views of one product row in a RecyclerView list by looking each id up once in the
 * item view, so binding code can set them directly. Compared with the card holder, it also finds
 * size and weight texts and exposes the trash button. Every reference is nullable because the
 * layout may lack an id. The init block sets the rating colors and step, then passes the text
 * views to TextStyler.
 */
package ru.norrilia.app.korablikandroid.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.FavouriteView

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    //main layout
    val productImage: ImageView? = view.findViewById(R.id.product_product_image)
    private val contentLayout: RelativeLayout? = view.findViewById(R.id.product_item_content_layout)
    //specification layout
    val infoText: TextView? = view.findViewById(R.id.product_view_info_text)
    val sizeText: TextView? = view.findViewById(R.id.product_view_size_text)
    private val weightText: TextView? = view.findViewById(R.id.product_view_weight_text)
    val ratingBar: AppCompatRatingBar? = view.findViewById(R.id.product_view_rating_bar)
    val reviewCountText: TextView? = view.findViewById(R.id.product_view_review_count_text)
    //price layout
    val price: TextView? = view.findViewById(R.id.product_price)
    val specialPriceText: TextView? = view.findViewById(R.id.product_special_price_text)
    val specialPriceImage: ImageView? = view.findViewById(R.id.product_special_price_image)
    //icon layout
    val firstTextIcon: TextView? = view.findViewById(R.id.product_first_text_icon)
    val secondTextIcon: TextView? = view.findViewById(R.id.product_second_text_icon)
    val badgeImage: ImageView? = view.findViewById(R.id.product_badge_image)
    //other layout
    val priceWithoutDiscount: TextView? = view.findViewById(R.id.product_price_without_discount)
    val profitText: TextView? = view.findViewById(R.id.product_profit_text)
    val likeView: FavouriteView? = view.findViewById(R.id.product_like_view)
    val storeIcon: ImageView? = view.findViewById(R.id.product_store_icon)
    val deliveryIcon: ImageView? = view.findViewById(R.id.product_delivery_icon)
    val addButton: Button? = view.findViewById(R.id.product_set_card_add_button)
    val trashButton: ImageView? = view.findViewById(R.id.product_trash_button)


    /**
     * This runs after every property initializer, so all lookups are finished. The item layout
     * must contain product_view_rating_bar, or the !! on the next lines throws during
     * construction.
     */
    init {
       CommonUtils.setRatingColors(ratingBar, R.color.orange_star, R.color.grey_star)
        // With a step of 0.5 the bar shows half stars: a rating of 3.2 becomes progress round(3.2
        // * 2) = 6, drawn as 3 stars.
        ratingBar!!.stepSize = 0.5f

        // Icon and price labels get the medium font, and the info text and old price get the
        // regular one.
        TextStyler.setMediumFont(firstTextIcon)
        TextStyler.setMediumFont(secondTextIcon)

        TextStyler.setRegularFont(infoText)
        TextStyler.setRegularFont(priceWithoutDiscount)

        TextStyler.setMediumFont(price)
        TextStyler.setMediumFont(specialPriceText)
    }

}
