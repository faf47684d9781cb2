/*
 * Shop list row that inflates its layout into itself, applies TextStyler fonts to the labels and
 * exposes the child views for callers to fill in.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.TextStyler

class ShopItemView : RelativeLayout {

    /**
     * Setters are private, so callers can read and update these child views but cannot swap the
     * references, which are assigned once in init.
     */
    var subwayIndicator: View? = null
        private set
    var nameText: TextView? = null
        private set
    var distanceText: TextView? = null
        private set
    var subwayStationText: TextView? = null
        private set
    var addressText: TextView? = null
        private set
    var arrowIcon: ImageView? = null
        private set

    constructor(context: Context, defAttrs: AttributeSet?, styleDefAttr: Int) : super(context, defAttrs, styleDefAttr)

    constructor(context: Context) : super(context)

    constructor(context: Context, defAttrs: AttributeSet?) : super(context, defAttrs)

    init {
        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.view_item_shop, this, true)
        subwayIndicator = layoutView.findViewById(R.id.view_item_shop_subway_indicator)
        nameText = layoutView.findViewById(R.id.view_item_shop_name_text)
        distanceText = layoutView.findViewById(R.id.view_item_shop_distance_text)
        subwayStationText = layoutView.findViewById(R.id.view_item_shop_subway_text)
        addressText = layoutView.findViewById(R.id.view_item_shop_address_text)
        arrowIcon = layoutView.findViewById(R.id.view_item_shop_arrow_icon)
        // The name gets the medium font and the distance, subway station and address labels the
        // regular one; subwayIndicator and arrowIcon keep the styling from the layout.
        TextStyler.setMediumFont(nameText)
        TextStyler.setRegularFont(distanceText)
        TextStyler.setRegularFont(subwayStationText)
        TextStyler.setRegularFont(addressText)
    }
}
