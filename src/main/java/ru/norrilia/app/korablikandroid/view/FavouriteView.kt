/*
 * Shows a favourite icon for a product and writes the chosen state into that Product's
 * isInFavorite flag while swapping the drawable. The view starts with the off image. setLiked and
 * setUnLiked keep the flag and the image in step, and only setUnLiked records the product it was
 * given.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.Product

class FavouriteView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Holds the last product passed to setUnLiked, which callers can read. A later setLiked does
     * not clear it.
     */
    var unLikedProduct: Product? = null
        private set

    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_icon_off))
    }

    fun setLiked(product: Product?) {
        if (product == null) {
            return
        }
        product.isInFavorite = true
        this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_icon_on))
    }

    fun setUnLiked(product: Product?) {
        if (product == null) {
            return
        }

        unLikedProduct = product
        product.isInFavorite = false
        this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_icon_off))
    }
}
