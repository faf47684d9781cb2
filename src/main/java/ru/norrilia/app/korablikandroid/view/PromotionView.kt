/*
 * Compound view that inflates a promotion layout holding a banner image, a title and a
 * description. It applies the regular font to both texts once, at construction, and exposes the
 * three child views through getters so that callers fill in the content. It keeps no state beyond
 * those references.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.TextStyler

class PromotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var bannerImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var descriptionText: TextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot true the layout is added under this view, and the returned view is
        // this view, so the lookups below search the inflated children.
        val view = layoutInflater.inflate(R.layout.view_promotion, this, true)
        bannerImage = view.findViewById(R.id.view_promotion_banner_image)
        titleText = view.findViewById(R.id.view_promotion_title)
        descriptionText = view.findViewById(R.id.view_promotion_description)
        TextStyler.setRegularFont(titleText)
        TextStyler.setRegularFont(descriptionText)
    }

    fun getBannerImage(): ImageView { return bannerImage }
    fun getTitleText(): TextView { return titleText }
    fun getDescriptionText(): TextView { return descriptionText }
}
