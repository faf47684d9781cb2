/*
 * Shows a price and, when there is a discount, the struck-through old price and the rounded
 * saving. Both init methods use the same test: a discount exists when oldPrice is above zero and
 * differs from price. In that case the price turns red and the two extra texts appear; otherwise
 * they are hidden and the price takes the transparent theme style. initPriceByProduct also limits
 * a caller's info TextView to 3 lines without a discount and 2 with one, and it blanks the price
 * for a null product or a price of zero or less.
 */
package ru.norrilia.app.korablikandroid.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.util.ProductUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class PriceView @JvmOverloads constructor(
    context: Context,
    defAttrs: AttributeSet? = null,
    styleDefAttr: Int = 0
) : RelativeLayout(context, defAttrs, styleDefAttr) {

    private lateinit var priceText: TextView
    private lateinit var priceWithoutDiscountText: TextView
    private lateinit var profitText: TextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.view_price, this, true)
        priceText = view.findViewById(R.id.view_price_text)
        priceWithoutDiscountText = view.findViewById(R.id.view_price_without_discount_text)
        profitText = view.findViewById(R.id.view_price_profit_text)
    }

    fun getPriceText() = priceText
    fun getPriceWithoutDiscountText() = priceWithoutDiscountText
    fun getProfitText() = profitText

    fun initPriceByProduct(product: Product?, viewInfoText: TextView) {
        // Returns after blanking only the price, so the discount texts and their visibility keep
        // whatever a previous call set.
        if (product == null || product.getPrice() <= 0f) {
            priceText.text = ""
            return
        }

        priceText.text = product.getPriceWithQuantum(product.getPrice())
        TextStyler.setMediumFont(priceText)

        val oldPrice = product.getOldPrice()
        val price = product.getPrice()

        // The negated comparison also sends a NaN old price to the plain branch.
        if (!(oldPrice > 0f) || oldPrice == price) {
            viewInfoText.maxLines = 3
            TextStyler.setTextThemeColor(priceText.context, priceText, R.style.TransparentTextElement)
            profitText.visibility = GONE
            priceWithoutDiscountText.visibility = GONE
        } else {
            viewInfoText.maxLines = 2
            priceText.setTextColor(ContextCompat.getColor(priceText.context, R.color.red))

            priceWithoutDiscountText.visibility = VISIBLE
            priceWithoutDiscountText.text = ProductUtils.formatPriceWithCents(product.getOldPrice())
            // The strike-through flag is added but never cleared; the plain branch hides this text
            // instead.
            priceWithoutDiscountText.paintFlags = priceWithoutDiscountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Example: an old price of 150.6 and a price of 100 give 50.6, which is rounded to 51
            // before formatting.
            val profitPrice = product.getOldPrice() - product.getPrice()
            profitText.visibility = VISIBLE
            TextStyler.setRegularFont(profitText)
            profitText.text = "(выгода ${ProductUtils.formatPrice(Math.round(profitPrice))})"
        }
    }

    /**
     * Applies the same display rule without the null or zero-price check, so a price of 0 is still
     * formatted. No info text line limit is changed here.
     */
    fun initPriceByValues(oldPrice: Float, price: Float) {
        priceText.text = ProductUtils.formatPriceWithCents(price)
        TextStyler.setMediumFont(priceText)

        if (!(oldPrice > 0f) || oldPrice == price) {
            TextStyler.setTextThemeColor(priceText.context, priceText, R.style.TransparentTextElement)
            profitText.visibility = GONE
            priceWithoutDiscountText.visibility = GONE
        } else {
            priceText.setTextColor(ContextCompat.getColor(priceText.context, R.color.red))

            priceWithoutDiscountText.visibility = VISIBLE
            priceWithoutDiscountText.text = ProductUtils.formatPriceWithCents(oldPrice)
            priceWithoutDiscountText.paintFlags = priceWithoutDiscountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val profitPrice = oldPrice - price
            profitText.visibility = VISIBLE
            TextStyler.setRegularFont(profitText)
            profitText.text = "(выгода ${ProductUtils.formatPrice(Math.round(profitPrice))})"
        }
    }
}
