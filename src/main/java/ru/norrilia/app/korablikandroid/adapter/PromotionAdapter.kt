/*
 * Shows a promotion as a single RecyclerView list. Position 0 is a header built from the Stock:
 * banner, name, end-date warning, description and a button for the full list. Every later position
 * is a product tile taken from products, shifted by one. The constructor attaches a scroll
 * listener that asks loadMoreListener for the next page near the end, then stays quiet until
 * resetLoading is called. Tile buttons add an offer to the basket through the city service, open a
 * size dialog, toggle favourites or open the product, while the header button and the blurred last
 * tile open the endless promotion list.
 */
package ru.norrilia.app.korablikandroid.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.util.Date
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.BasketController
import ru.norrilia.app.korablikandroid.activities.AbstractMenuActivity
import ru.norrilia.app.korablikandroid.activities.AbstractTopActionBarActivity
import ru.norrilia.app.korablikandroid.activities.BasketProductListActivity
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.data.GroupType
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.Stock
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.favourite.FavouriteCallback
import ru.norrilia.app.korablikandroid.favourite.FavouriteHelper
import ru.norrilia.app.korablikandroid.holder.CardProductViewHolder
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber
import ru.norrilia.app.korablikandroid.util.AnimationHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DateUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.ProductUtils
import ru.norrilia.app.korablikandroid.util.SnackbarUtils
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener

/**
 * activity, products and recyclerView are dereferenced with !! in binding, click and scroll paths,
 * so they must be non-null while the adapter is in use; a null stock only leaves the header
 * unbound.
 */
class PromotionAdapter(
    private var activity: AppCompatActivity?,
    private var screenName: String?,
    private var sourceType: SourceType?,
    private var stock: Stock?,
    private var products: List<Product>?,
    private var recyclerView: RecyclerView?,
    private var loadMoreListener: OnLoadMoreListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; type 0 is
     * used only at position 0.
     */
    private val headerViewType = 0
    private val tileViewType = 1
    /**
     * Both are refreshed from the layout manager on every scroll event and only feed the load-more
     * test in setupScrollListener.
     */
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * Load-more fires once the last visible position is within 5 of the item count; with 25
     * products plus the header (26 items) that happens when position 21 becomes visible.
     */
    private val visibleThreshold = 5
    /**
     * Set when onLoadMore is requested and cleared only by resetLoading, so the owner must call
     * resetLoading once the new page is in place or no further pages are asked for.
     */
    private var isLoading = false
    /**
     * Size of a full page; used only to decide whether the last tile gets the blur overlay.
     */
    private val PAGE_SIZE = 25
    private var favouriteManager: FavouriteHelper? = FavouriteHelper()

    /**
     * Holds the header layout's views, looked up once when the holder is made; onBindViewHolder
     * fills them from stock.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bannerImage: ImageView = itemView.findViewById(R.id.view_item_promotion_product_header_banner_image)
        val nameText: TextView = itemView.findViewById(R.id.view_item_promotion_product_header_name_text)
        val dateText: TextView = itemView.findViewById(R.id.view_item_promotion_product_header_date_text)
        val descriptionTitle: TextView = itemView.findViewById(R.id.view_item_promotion_product_header_description_title)
        val descriptionText: TextView = itemView.findViewById(R.id.view_item_promotion_product_header_description_text)
        val productTitle: TextView = itemView.findViewById(R.id.view_item_promotion_product_header_product_title)
        val allButton: TextView = itemView.findViewById(R.id.view_item_promotion_product_header_all)
    }


    /**
     * Sends one unit of the given offer to the basket for the current city, with a progress
     * indicator shown until a callback fires; productIndex is the position in products and is used
     * only for analytics.
     */
    private fun addProductToCart(view: View, productIndex: Int, offerId: Int) {
        val callback = object : LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>>() {
            override fun onGetData(resultData: DataWithErrorResponse<BasketAddProduct>?) {
                CommonUtils.hideProgress(activity)
                // Success means a non-empty status equal to "ok"; the basket count and token in
                // app settings are then replaced with the server values so later basket calls use
                // them.
                if (resultData != null && resultData.data != null && CommonUtils.isNotEmpty(resultData.data!!.status)
                    && resultData.data!!.status == "ok") {
                    App.getAppState().getAppSettings().productCountInBasket = resultData.data!!.offerCount
                    App.getAppState().getAppSettings().basketToken = resultData.data!!.basketToken

                    SnackbarUtils.showSnackbarWithIcon(view, activity!!.getString(R.string.product_added_in_basket)) {
                        startBasketActivity()
                    }

                    // Only these two activity bases get their cart count refreshed; any other
                    // activity type skips the refresh.
                    activity?.let {
                        if (it is AbstractMenuActivity) {
                            it.refreshCartCount()
                        } else if (it is AbstractTopActionBarActivity) {
                            it.refreshCartCount()
                        }
                    }
                    Analytics.sendAddToCartEvents(activity!!, screenName!!, sourceType, products!![productIndex])

                } else if (resultData != null && resultData.data != null && CommonUtils.isNotEmpty(resultData.getErrorMessage())) {
                    Toast.makeText(activity, resultData.getErrorMessage(), Toast.LENGTH_SHORT).show()
                }
            }

            // The dialogs get this subscriber so their retry action can call repeatRequest, which
            // resends with the same view, index and offer id.
            override fun onGetError(exception: Throwable) {
                CommonUtils.hideProgress(activity)
                DialogUtils.showServerErrorDialog(activity, this)
            }

            override fun onInternetError(exception: Throwable) {
                CommonUtils.hideProgress(activity)
                DialogUtils.showInternetErrorDialog(activity, this)
            }

            override fun repeatRequest() {
                addProductToCart(view, productIndex, offerId)
            }
        }
        val cityId = App.getAppState().getAppSettings().cityId
        CommonUtils.showProgress(activity)
        App.getAppState().getCityService().addProductToBasket(offerId, 1, cityId, callback)
    }

    private fun startBasketActivity() {
        val intent = Intent(activity, BasketProductListActivity::class.java)
        activity!!.startActivity(intent)
    }

    /**
     * The id extra is sent only when positive and the type only when non-empty, so the list screen
     * gets no value rather than 0 or an empty string; source type is always promo and the category
     * chooser is enabled.
     */
    private fun openPromotionList(groupId: Int, groupType: String, title: String) {
        val intent = Intent(activity, EndlessProductListActivity::class.java)
        if (groupId > 0) {
            intent.putExtra("key_product_group_id", groupId)
        }
        if (CommonUtils.isNotEmpty(groupType)) {
            intent.putExtra("key_product_group_type", groupType)
        }
        intent.putExtra("key_product_source_type", SourceType.promo_type)
        intent.putExtra("key_title", title)
        intent.putExtra("key_is_category_chooser_available", true)
        activity!!.startActivity(intent)
    }

    /**
     * Stops any running fling before hooking the listener. The layout manager is read once here
     * and cast to GridLayoutManager, so the RecyclerView must already use a grid layout manager
     * when the adapter is built.
     */
    private fun setupScrollListener() {
        recyclerView!!.stopScroll()
        val layoutManager = recyclerView!!.layoutManager as GridLayoutManager?
        this.recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = layoutManager!!.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // The isLoading check keeps a burst of scroll events from requesting the same page
                // repeatedly; the flag is set after the request and stays set until resetLoading.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    loadMoreListener?.onLoadMore()
                    isLoading = true
                }
            }
        })

    }

    /**
     * Picasso shows the stub banner until the detail picture arrives; with an empty URL nothing is
     * loaded.
     */
    private fun bindHeaderImage(holder: PromotionAdapter.HeaderViewHolder) {
        val url = stock!!.detailPicture;
        if (CommonUtils.isNotEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.background_promotion_banner_stub).into(holder.bannerImage)
        }
    }

    /**
     * activeTo is in seconds, hence the factor 1000 to get milliseconds for Date. The red "ends
     * today" text is shown only when DateUtils reports zero days between the end and now; a later
     * end date, or an activeTo of 0 or less, hides the line.
     */
    private fun bindHeaderDates(holder: PromotionAdapter.HeaderViewHolder) {
        if (stock!!.getActiveTo() > 0) {
            val promoEndDate = Date(1000 * stock!!.activeTo);
            val currentDate = Date(System.currentTimeMillis());
            if (DateUtils.daysBetween(promoEndDate, currentDate) == 0L) {
                holder.dateText.setTextColor(ContextCompat.getColor(activity!!, R.color.main_red))
                holder.dateText.text = activity!!.getString(R.string.today_promotion_end)
            } else {
                holder.dateText.visibility = View.GONE;
            }
        } else {
            holder.dateText.visibility = View.GONE;
        }
    }

    /**
     * setClickableLinks is tried first with the stock's link list and reports whether it handled
     * the text; only when it did not is the plain detail text set, so linked text is not
     * overwritten.
     */
    private fun bindHeaderDescription(holder: PromotionAdapter.HeaderViewHolder) {
        var hasLinks = false
        if (CommonUtils.isNotEmpty(stock!!.getDetailText())) {
            hasLinks = CommonUtils.setClickableLinks(activity, holder.descriptionText, stock!!.getDetailText(), stock!!.getLinkList());
            holder.descriptionTitle.visibility = View.VISIBLE
            if (!hasLinks) {
                holder.descriptionText.text = stock!!.getDetailText();
            }
        } else {
            holder.descriptionTitle.visibility = View.GONE
            holder.descriptionText.visibility = View.GONE
        }
    }

    private fun bindHeaderName(holder: PromotionAdapter.HeaderViewHolder) {
        if (CommonUtils.isNotEmpty(stock!!.name)) {
            holder.nameText.text = stock!!.name;
        }
    }

    /**
     * Re-arms the scroll listener so the next approach to the end can request another page.
     */
    fun resetLoading() {
        isLoading = false
    }

    /**
     * One extra row for the header; with an empty product list the adapter still shows the header
     * alone.
     */
    override fun getItemCount(): Int {
        return products!!.size + 1;
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            tileViewType
        }
    }

    /**
     * Header binding is skipped entirely when stock is null. Tiles map adapter position p to
     * products[p - 1], so position 3 shows index 2.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HeaderViewHolder) {
            if (stock == null) {
                return
            }
            val holder = viewHolder as HeaderViewHolder
            bindHeaderImage(holder)
            bindHeaderName(holder)
            bindHeaderDates(holder)
            bindHeaderDescription(holder)
            // The product title and "all" button are hidden when the promotion reports no
            // products.
            if (stock == null || !stock!!.isHasProducts) {
                holder.productTitle.visibility = View.GONE;
                holder.allButton.visibility = View.GONE;
            }
        } else if (viewHolder is CardProductViewHolder) {
            val holder = viewHolder as CardProductViewHolder
            val productIndex = holder.getAdapterPosition() - 1

            holder.infoText!!.text = products!![productIndex].name;
            val priceWithQuantum = products!![productIndex].getPriceWithQuantum(products!![productIndex].price)
            holder.price!!.text = priceWithQuantum;
            if (products!![productIndex].isInFavorite) {
                holder.likeView!!.setLiked(products!![productIndex]);
            } else {
                holder.likeView!!.setUnLiked(products!![productIndex]);
            }

            // A remote-config flag decides whether the store and delivery icons are visible; their
            // images are set below either way.
            if (App.getRemoteConfig().getBoolean("delivery")) {
                holder.storeIcon!!.visibility = View.VISIBLE
                holder.deliveryIcon!!.visibility = View.VISIBLE
            } else {
                holder.storeIcon!!.visibility = View.GONE
                holder.deliveryIcon!!.visibility = View.GONE
            }

            if (products!![productIndex].inStock) {
                holder.storeIcon!!.setImageResource(R.drawable.ic_store)
            } else {
                holder.storeIcon!!.setImageResource(R.drawable.ic_store_has_not)
            }

            if (products!![productIndex].isDeliveryAvailable) {
                holder.deliveryIcon!!.setImageResource(R.drawable.ic_delivery)
            } else {
                holder.deliveryIcon!!.setImageResource(R.drawable.ic_delivery_not)
            }

            // Only the first action's label becomes the badge; without a label URL the badge view
            // is hidden.
            val actions = products!![productIndex].actionList;
            if (actions != null && actions.size > 0 && CommonUtils.isNotEmpty(actions[0].labelUrlString)) {
                val url = actions[0].getLabelUrlString();
                Picasso.get().load(url).into(holder.badgeImage);
                holder.badgeImage!!.setVisibility(View.VISIBLE);
            } else {
                holder.badgeImage!!.setVisibility(View.GONE);
            }

            ProductUtils.loadPreviewWithSmallRounding(activity, products!![productIndex], holder.productImage);

            // The NEW badge sits first, and the discount badge beside it gets a left margin of 4
            // so the two do not touch.
            if (products!![productIndex].isNew) {
                ProductUtils.showGreenBadge(activity, holder.firstTextIcon, "  NEW  ")
                CommonUtils.setLeftMargin(holder.secondTextIcon, 4);
            } else {
                holder.firstTextIcon!!.setVisibility(View.GONE);
            }

            ProductUtils.showRedDiscountBadge(activity, holder.secondTextIcon, products!![productIndex]);

            // The old price is rounded to a whole number before ProductUtils lays out the regular,
            // crossed-out and special card prices.
            val oldPrice = Math.round(products!![productIndex].oldPrice)
            val specialPrice = products!![productIndex].specialPrice
            ProductUtils.setPriceViewsWithCard(
                oldPrice,
                products!![productIndex].price,
                specialPrice,
                true,
                holder.infoText,
                holder.price,
                holder.priceWithoutDiscount,
                null,
                holder.specialPriceText,
                holder.specialPriceImage
            )

            // Rating views start hidden on every bind so a recycled holder does not keep the
            // previous product's stars. With reviews, the name gets 2 lines to leave room for the
            // rating row; otherwise it gets 3.
            holder.ratingBar!!.visibility = View.GONE
            holder.reviewCountText!!.visibility = View.GONE
            val reviewCount = products!![productIndex].getReviewCount()
            if (reviewCount > 0) {
                holder.ratingBar!!.rating = products!![productIndex].getMark().toFloat()
                holder.reviewCountText!!.text = "" + reviewCount
                holder.ratingBar!!.visibility = View.VISIBLE
                holder.reviewCountText!!.visibility = View.VISIBLE
                holder.infoText!!.maxLines = 2
            } else {
                holder.infoText!!.maxLines = 3
            }

            // The blur overlay only applies when exactly one full page of 25 products is shown;
            // the last tile is then greyed out and leads to the full promotion list instead of
            // adding to the cart. With any other count the overlay is hidden and the button
            // enabled.
            if (products!!.size == PAGE_SIZE) {
                val lastItemIndex = holder.adapterPosition
                if (lastItemIndex == products!!.size) {
                    holder.blurLayout!!.visibility = View.VISIBLE
                    holder.addButton!!.isEnabled = false
                } else {
                    if (holder.blurLayout != null) {
                        holder.blurLayout!!.visibility = View.GONE
                    }
                    holder.addButton!!.isEnabled = true
                }
            } else {
                if (holder.blurLayout != null) {
                    holder.blurLayout!!.visibility = View.GONE
                }
                holder.addButton!!.isEnabled = true
            }
        }
    }

    /**
     * Listeners are attached once per holder here, and each reads getAdapterPosition at tap time
     * rather than capturing a bound position, so they reach the right product after the holder is
     * reused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == headerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_promotion_product_header, parent, false);
            holder = HeaderViewHolder(view)
            // Opens the promotion's full list by stock id, with the promo group type and the stock
            // name as title.
            holder.allButton.setOnClickListener {
                val promoId = stock!!.id
                val promoType = GroupType.promo_type.name
                openPromotionList(promoId, promoType, stock!!.name)
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_tile_product, parent, false);
            holder = CardProductViewHolder(view)
            // Opens the product screen with a transition from the tapped view, for the current
            // city.
            view.setOnClickListener { view: View? ->
                val productIndex = holder.getAdapterPosition() - 1
                val cityId = App.getAppState().getAppSettings().cityId
                ProductUtils.openProductActivityWithTransition(activity, view, products!![productIndex], cityId)
            }

            // A holder without a valid adapter position gives an index below 0, so the tap is
            // ignored; products without offers are ignored too.
            holder.addButton!!.setOnClickListener {
                val productIndex = holder.getAdapterPosition() - 1
                if (productIndex < 0) return@setOnClickListener
                val offerList = products!![productIndex].offers
                if (offerList == null || offerList.size == 0) return@setOnClickListener
                // A single offer is added directly. Several offers with sizes go through
                // BasketController's size dialog so the user picks one, and several offers without
                // sizes fall back to the first offer.
                if (offerList.size == 1) {
                    addProductToCart(view, holder.getAdapterPosition() - 1, products!![holder.getAdapterPosition() - 1].offers[0].offerId)
                } else if (ProductUtils.hasSizedOffers(products!![holder.getAdapterPosition() - 1])) {
                    val basketController = BasketController(activity);
                    basketController.showSizeDialog(products!![holder.getAdapterPosition() - 1], sourceType, view);
                } else {
                    addProductToCart(view, holder.getAdapterPosition() - 1, products!![holder.getAdapterPosition() - 1].offers[0].offerId)
                }
            }
            // The product's current isInFavorite flag decides whether the tap adds or removes it;
            // the callback animates the heart and sets its state once FavouriteHelper reports the
            // result.
            holder.likeView!!.setOnClickListener {
                val productIndex = holder.getAdapterPosition() - 1
                if (productIndex < 0) return@setOnClickListener
                val product = products!![productIndex]
                val callback = object : FavouriteCallback {
                    override fun onFavouriteAdded() {
                        AnimationHelper.showFavouriteIcon(activity, holder.likeView)
                        // The product is taken at tap time, so the like state goes to the tapped
                        // product.
                        holder.likeView!!.setLiked(product)
                    }

                    override fun onFavouriteDeleted() {
                        AnimationHelper.hideFavouriteIcon(activity, holder.likeView)
                        holder.likeView!!.setUnLiked(product)
                    }
                }

                if (!products!![productIndex].isInFavorite) {
                    favouriteManager!!.addFavourite(activity!!, products!![productIndex], callback)
                } else {
                    favouriteManager!!.removeFavourite(activity!!, products!![productIndex], callback)
                }
            }
            // The overlay on the last tile of a full page opens the same full promotion list as
            // the header button.
            holder.blurLayout!!.setOnClickListener {
                val promoId = stock!!.id
                val promoType = GroupType.promo_type.name
                openPromotionList(promoId, promoType, stock!!.name)
            }
        }

        return holder
    }

    /**
     * Runs at construction, so recyclerView must already be set and laid out with a grid manager
     * before this adapter is created.
     */
    init {
        setupScrollListener()
    }
}
