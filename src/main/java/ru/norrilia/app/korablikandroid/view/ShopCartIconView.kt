/*
 * Cart icon with a count badge; tapping the view opens BasketProductListActivity from the view's
 * context, and callers update or hide the badge.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.BasketProductListActivity
import ru.norrilia.app.korablikandroid.util.AnimationHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils

class ShopCartIconView : RelativeLayout {

    private var cartIcon: ImageView? = null
    private var badgeText: TextView? = null

    constructor(context: Context, defAttrs: AttributeSet?, styleDefAttr: Int) : super(context, defAttrs, styleDefAttr)

    constructor(context: Context) : super(context)

    constructor(context: Context, defAttrs: AttributeSet?) : super(context, defAttrs)

    init {
        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.view_shop_cart_icon, this, true)
        cartIcon = layoutView.findViewById(R.id.view_shop_cart_icon_image)
        badgeText = layoutView.findViewById(R.id.view_shop_cart_icon_badge)
        // layoutView is this view itself, since inflate attached the layout to it.
        layoutView.setOnClickListener { v: View? -> context.startActivity(
            Intent(context, BasketProductListActivity::class.java)
        )}
    }

    /**
     * Compares the old text with the new count before overwriting it, animating only on a change
     * from a non-empty value: text "2" with count 3 animates, "3" with count 3 does not, and the
     * first call on empty text does not.
     */
    fun setBadgeCount(count: Int) {
        badgeText!!.visibility = View.VISIBLE
        if (CommonUtils.isNotEmpty(badgeText!!.text.toString())
            && badgeText!!.text.toString() != "" + count) {
            AnimationHelper.animateBasketCount(context, badgeText)
        }
        badgeText!!.text = count.toString()
    }

    fun hideBadgeCount() {
        badgeText!!.visibility = View.GONE
    }
}
