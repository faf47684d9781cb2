/*
 * Holds references to the views of one product card in a RecyclerView list, looked up once by id
 * from the inflated item view so that binding code can fill them without repeated lookups. Each
 * reference is nullable because findViewById returns null when the layout has no view with that
 * id. After the lookups, the init block sets up the rating bar and passes several text views to
 * TextStyler. The rating bar is the one view this holder requires, since it is dereferenced with
 * !! during construction.
 */
package ru.norrilia.app.korablikandroid.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.FavouriteView

class CardProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    //main layout
    val productImage: ImageView? = view.findViewById(R.id.product_product_image)
    private val contentCardView: CardView? = view.findViewById(R.id.product_item_content_layout)
    //specification layout
    val infoText: TextView? = view.findViewById(R.id.product_view_info_text)
    val ratingBar: AppCompatRatingBar? = view.findViewById(R.id.product_view_rating_bar)
    val reviewCountText: TextView? = view.findViewById(R.id.product_view_review_count_text)
    //price layout
    val price: TextView? = view.findViewById(R.id.product_price)
    val profitText: TextView? = view.findViewById(R.id.product_profit_text)
    val specialPriceText: TextView? = view.findViewById(R.id.product_special_price_text)
    val specialPriceImage: ImageView? = view.findViewById(R.id.product_special_price_image)
    //icon layout
    val firstTextIcon: TextView? = view.findViewById(R.id.product_first_text_icon)
    val secondTextIcon: TextView? = view.findViewById(R.id.product_second_text_icon)
    val badgeImage: ImageView? = view.findViewById(R.id.product_badge_image)
    //other layout
    val priceWithoutDiscount: TextView? = view.findViewById(R.id.product_price_without_discount)
    val likeView: FavouriteView? = view.findViewById(R.id.product_like_view)
    val storeIcon: ImageView? = view.findViewById(R.id.product_store_icon)
    val deliveryIcon: ImageView? = view.findViewById(R.id.product_delivery_icon)
    private val trashButton: ImageView? = view.findViewById(R.id.product_trash_button)
    val addButton: Button? = view.findViewById(R.id.product_set_card_add_button)
    val blurLayout: RelativeLayout? = view.findViewById(R.id.blur_layout)

    /**
     * The init block runs after all property initializers above, so every lookup is done before
     * styling starts. A layout without product_view_rating_bar makes the !! below throw a
     * NullPointerException while the holder is being built.
     */
    init {
        CommonUtils.setRatingColors(ratingBar, R.color.orange_star, R.color.grey_star)
        // RatingBar snaps a rating to the nearest step, so with 0.5 a value of 4.3 becomes
        // progress round(4.3 * 2) = 9 and shows as 4.5 stars.
        ratingBar!!.stepSize = 0.5f

        // The two icon labels and the two price labels get the medium font, while the info text
        // and the pre-discount price get the regular one.
        TextStyler.setMediumFont(firstTextIcon)
        TextStyler.setMediumFont(secondTextIcon)

        TextStyler.setRegularFont(infoText)
        TextStyler.setRegularFont(priceWithoutDiscount)

        TextStyler.setMediumFont(price)
        TextStyler.setMediumFont(specialPriceText)

    }
}
