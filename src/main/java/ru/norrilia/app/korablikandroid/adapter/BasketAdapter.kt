/*
 * Shows basket offers in a RecyclerView, each row with a picture, badge, name, size, promo text,
 * price and count stepper. Plus and minus change an offer's requestCount in place, refresh the
 * total through refreshListener at once and add the offer to pendingOffers. A one-second
 * CountDownTimer, restarted on each tap, then hands that batch to listener.onUpdateProductCount
 * and starts a new list. The count picker dialog sends its batch as soon as it is confirmed. In
 * read-only mode a shadow view covers the row and plus is disabled.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.activities.RefreshBasketSumInterface
import ru.norrilia.app.korablikandroid.data.Offer
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.OfferUtils
import ru.norrilia.app.korablikandroid.util.ProductUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.NumberPicker

/**
 * With a null activity the count picker is not shown; refreshListener must be set before plus or
 * minus is tapped, since refreshSum dereferences it with !!.
 */
class BasketAdapter(
    private var activity: Activity?,
    private var refreshListener: RefreshBasketSumInterface?,
    offers: List<Offer>?,
    private var listener: CartListener?,
    private var readOnly: Boolean
) :
    RecyclerView.Adapter<BasketAdapter.ViewHolder>() {

    /**
     * Holds the caller's list itself, so requestCount changes made here land on the caller's Offer
     * objects.
     */
    private var offers: List<Offer> = mutableListOf()
    /**
     * Offers changed since the last send; after a send it is replaced by a new list, not cleared,
     * so the list the listener received is not altered by this adapter afterwards.
     */
    private var pendingOffers: MutableList<Offer> = mutableListOf()
    private val basketCode = 3430

    /**
     * Debounce timer for pendingOffers; timerRunning is true from start until onFinish, and only
     * then does a new tap cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var timerRunning = false

    init {
        offers?.let { this.offers = it }
    }

    /**
     * Passes count and available_count to DialogUtils.showNumberPickerDialog; on confirm the
     * picked value becomes the offer's requestCount and the whole pending batch, including offers
     * still waiting on the timer, is sent at once.
     */
    private fun showCountPicker(position: Int, count: Int, available_count: Int) {
        if (activity == null) {
            return
        }

        val numberPicker = NumberPicker(activity!!, null)
        val ready = activity!!.getString(R.string.ready)
        // position is captured when the dialog opens and used again on confirm; with no listener
        // the offer stays in pendingOffers for a later send.
        val pickerOnClickListener = DialogInterface.OnClickListener { _, _ ->
            offers[position].requestCount = numberPicker.value

            OfferUtils.addOrUpdateOffer(offers[position], pendingOffers)
            if (listener != null) {
                listener!!.onUpdateProductCount(pendingOffers)
                pendingOffers = ArrayList()
            }
        }
        val cancel = activity!!.getString(R.string.cancel)
        DialogUtils.showNumberPickerDialog(
            activity!!, "", count, available_count, numberPicker, ready, pickerOnClickListener,
            cancel, null
        )
    }

    /**
     * Writes the count, disables minus when the count is 1, then fills the price views.
     */
    private fun bindOfferCount(holder: ViewHolder, offer: Offer) {
        holder.countText.text = "" + offer.requestCount

        setPlusMinusState(holder, offers[holder.adapterPosition].requestCount, 1)

        bindPrice(holder, offer)
    }

    /**
     * With a promo message the view shows a prefix and the message, the prefix highlighted in
     * orange_bullet, and activity must be non-null; without one the view is set to GONE.
     */
    private fun bindPromo(holder: ViewHolder) {
        if (CommonUtils.isNotEmpty(offers[holder.adapterPosition].promoMessage)) {
            holder.offerText.visibility = View.VISIBLE

            val s = "Акция: " + offers[holder.adapterPosition].promoMessage
            TextStyler.highlightAllOccurrences(
                holder.offerText,
                s,
                "Акция:",
                ContextCompat.getColor(activity!!, R.color.orange_bullet)
            )
            TextStyler.setMediumFont(holder.offerText)
        } else {
            holder.offerText.visibility = View.GONE
        }
    }

    /**
     * A default price of zero or below blanks the price text and returns before
     * ProductUtils.setPriceViews; otherwise both default and final price go to setPriceViews.
     */
    private fun bindPrice(holder: ViewHolder, offer: Offer) {
        if (offer.defaultPrice <= 0) {
            holder.priceText.text = ""

            return
        }

        holder.priceText.text = ProductUtils.formatPriceWithCents(offer.defaultPrice)
        ProductUtils.setPriceViews(
            offer.defaultPrice, offer.finalPrice,
            holder.infoText, holder.priceText, holder.priceWithoutDiscount,
            holder.profitText
        )
    }

    /**
     * Each call cancels a running timer and starts a fresh 1000 ms one, so the batch goes out only
     * after a full second with no tap. Example: taps at 0, 0.4 and 0.9 s send one batch at about
     * 1.9 s.
     */
    private fun startUpdateTimer(position: Int) {
        if (countDownTimer != null && timerRunning) {
            countDownTimer!!.cancel()
        }

        countDownTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisecondsUntilFinished: Long) {}

            override fun onFinish() {
                if (listener != null) {
                    listener!!.onUpdateProductCount(pendingOffers)
                    pendingOffers = ArrayList()
                }

                timerRunning = false
            }
        }.start()

        timerRunning = true
    }

    /**
     * Passes the whole list, counts already changed, with the read-only flag.
     */
    private fun refreshSum() {
        refreshListener!!.refreshSumData(offers, readOnly)
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    /**
     * Click listeners are attached once per holder and read adapterPosition when tapped, so after
     * recycling they act on whichever offer the holder shows now.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val photoView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_basket_product, parent, false)

        val holder = ViewHolder(photoView)
        if (readOnly) {
            holder.whiteShadowView.visibility = View.VISIBLE
            holder.plusButton.isEnabled = false
        }
        photoView.setOnClickListener {
            val position = holder.adapterPosition
            // Taps during a layout change get NO_POSITION and are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            ProductUtils.openProductActivity(
                activity, offers[position].productId,
                offers[position].name, 0
            )
        }
        holder.trashButton.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // Removal is left to the listener; this call does not change the adapter's list.
            listener?.onRemoveProduct(offers[position].offerId)
        }

        // stopUpdateData is called on the listener, then the total is refreshed at once while the
        // listener update waits for the timer. Minus is disabled once the count reaches 1, so this
        // button cannot take it lower. Example: 2 becomes 1 and minus turns grey.
        holder.minusButton.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            val count = offers[position].requestCount - 1
            offers[position].requestCount = count
            holder.countText.text = "" + count

            if (listener != null) {
                listener!!.stopUpdateData()
            }

            OfferUtils.addOrUpdateOffer(offers[position], pendingOffers)
            refreshSum()

            setPlusMinusState(holder, count, 1)

            startUpdateTimer(holder.adapterPosition)
        }

        holder.countText.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // The picker gets 100 as its available_count.
            showCountPicker(position, offers[position].requestCount, 100)
        }

        // Same steps as minus with +1; the button has no upper bound, and going from 1 to 2
        // re-enables minus.
        holder.plusButton.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            val count = offers[position].requestCount + 1
            offers[position].requestCount = count
            holder.countText.text = "" + count

            if (listener != null) {
                listener!!.stopUpdateData()
            }

            OfferUtils.addOrUpdateOffer(offers[position], pendingOffers)
            refreshSum()

            setPlusMinusState(holder, count, 1)

            startUpdateTimer(holder.adapterPosition)
        }

        return holder
    }

    /**
     * Only the minus button changes here: at targetCount (1 from each caller) it is disabled and
     * tinted grey_star, otherwise it is enabled and tinted cerulean.
     */
    private fun setPlusMinusState(holder: ViewHolder, count: Int, targetCount: Int) {
        if (count == targetCount) {
            holder.minusButton.isEnabled = false
            holder.minusButton.setColorFilter(
                ContextCompat.getColor(
                    holder.minusButton.context,
                    R.color.grey_star
                )
            )
        } else {
            holder.minusButton.isEnabled = true
            holder.minusButton.setColorFilter(
                ContextCompat.getColor(
                    holder.minusButton.context,
                    R.color.cerulean
                )
            )
        }
    }

    /**
     * Promo, picture, badge and size are each either set or hidden on every bind, since the holder
     * may have shown another offer before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindPromo(holder)

        // Without a picture the placeholder is shown, so a recycled holder does not keep the
        // previous product's picture.
        if (CommonUtils.isNotEmpty(offers[holder.adapterPosition].previewPicture)) {
            Picasso.get().load(offers[holder.adapterPosition].previewPicture)
                .placeholder(R.drawable.product_default_image).into(holder.productImage)
        } else {
            // Cancelling stops a load started for the holder's previous offer from finishing later
            // and replacing the placeholder.
            Picasso.get().cancelRequest(holder.productImage)
            holder.productImage.setImageResource(R.drawable.product_default_image)
        }
        val actionList = offers[holder.adapterPosition].actionList

        // Only the first action's label becomes the badge; a null or empty action list, or a blank
        // URL, hides it.
        if (actionList != null && actionList.size > 0 && CommonUtils.isNotEmpty(actionList[0].labelUrlString)) {
            Picasso.get().load(actionList[0].labelUrlString).into(holder.badgeImage)
            holder.badgeImage.visibility = View.VISIBLE
        } else {
            holder.badgeImage.visibility = View.GONE
        }
        holder.infoText.text = offers[holder.adapterPosition].name

        val sizeName = offers[holder.adapterPosition].sizeName
        if (CommonUtils.isNotEmpty(sizeName)) {
            holder.sizeText.visibility = View.VISIBLE

            // The label with a colon takes one theme color and the size name a second one.
            val style = holder.sizeText.context
                .getString(R.string.size) + ": "
            TextStyler.setTwoColoredText(
                holder.sizeText,
                style,
                TextStyler.getThemeTextColor(holder.sizeText.context, R.style.TransparentTextElement),
                sizeName + "",
                TextStyler.getThemeTextColor(holder.sizeText.context, R.style.TransparentText54Element)
            )
        } else {
            holder.sizeText.visibility = View.GONE
        }

        bindOfferCount(holder, offers[holder.adapterPosition])

        // setPlusMinusState tints only minus, so the plus tint is reset here on each bind.
        holder.plusButton.setColorFilter(ContextCompat.getColor(holder.plusButton.context, R.color.cerulean))
    }

    /**
     * Looks up the row's views once per holder and sets their fonts here, so binding does not
     * repeat that work.
     */
    class ViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: ImageView
        val infoText: TextView
        val sizeText: TextView
        val priceText: TextView
        val countText: TextView
        val profitText: TextView
        val offerText: TextView
        val minusButton: ImageView
        val plusButton: ImageView
        val trashButton: ImageView
        val priceWithoutDiscount: TextView
        val badgeImage: ImageView
        val whiteShadowView: View

        private val rootView: View = view
        private val cardView: RelativeLayout = itemView.findViewById(R.id.card_view)
        private val iconText: TextView
        private val availableCountText: TextView

        init {
            productImage = itemView.findViewById(R.id.basket_product_image) as ImageView
            infoText = itemView.findViewById(R.id.basket_product_view_info_text) as TextView
            sizeText = itemView.findViewById(R.id.basket_product_view_size_text) as TextView
            priceText = itemView.findViewById(R.id.basket_product_price) as TextView
            iconText = itemView.findViewById(R.id.basket_product_text_icon) as TextView
            badgeImage = itemView.findViewById(R.id.basket_product_badge_image) as ImageView
            priceWithoutDiscount =
                    itemView.findViewById(R.id.basket_product_price_without_discount) as TextView
            minusButton = itemView.findViewById(R.id.basket_product_minus_button) as ImageView
            plusButton = itemView.findViewById(R.id.basket_product_plus_button) as ImageView
            trashButton = itemView.findViewById(R.id.basket_product_trash_button) as ImageView
            countText = itemView.findViewById(R.id.basket_product_count_text) as TextView
            profitText = itemView.findViewById(R.id.basket_product_profit_text) as TextView
            whiteShadowView =
                    itemView.findViewById(R.id.view_item_basket_product_white_shadow_view)
            availableCountText =
                    itemView.findViewById(R.id.basket_product_available_count_text) as TextView
            offerText = itemView.findViewById(R.id.view_item_basket_product_offer_text) as TextView

            TextStyler.setMediumFont(iconText)
            TextStyler.setRegularFont(infoText)
            TextStyler.setRegularFont(priceWithoutDiscount)
            TextStyler.setMediumFont(priceText)
            TextStyler.setRegularFont(profitText)
        }
    }
}
