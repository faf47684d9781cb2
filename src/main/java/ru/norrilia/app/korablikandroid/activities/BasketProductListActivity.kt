/*
 * Shows the shopping basket screen, loads the basket from cityService, and splits its offers into
 * an available list (offerErrorCode 0) and an unavailable list, each shown in its own RecyclerView
 * through a BasketAdapter. On resume, data flows through refreshCartData, sentGetBasketRequest,
 * refreshOfferListAndAdapterByRequestData and initAdaptersAndEmptyView. While the server reports
 * the basket as not synced, it polls again once per second, up to five times. The adapters'
 * CartListener sends remove and update calls to the server, and each success reloads the whole
 * basket. The view fields must be looked up in onActivityCreated before any refresh, because most
 * of the code dereferences them with !!.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.adapter.BasketAdapter
import ru.norrilia.app.korablikandroid.adapter.CartListener
import ru.norrilia.app.korablikandroid.data.BasketData
import ru.norrilia.app.korablikandroid.data.Offer
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.StatusResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.ProductUtils
import ru.norrilia.app.korablikandroid.util.TextStyler
import ru.norrilia.app.korablikandroid.view.EmptyListView
import ru.norrilia.app.korablikandroid.view.HorizontalTitleWithValueAndLoaderView
import ru.norrilia.app.korablikandroid.view.HorizontalTitleWithValueView

/**
 * Implements RefreshBasketSumInterface so that code outside this class can hand back a changed
 * offer list through refreshSumData and get the bottom panel rebuilt.
 */
class BasketProductListActivity : AbstractTopActionBarActivity(), RefreshBasketSumInterface {

    /**
     * Counts the delayed re-fetches of a basket that is not yet synced. It is reset to 0 by
     * refreshCartData, when a response is dropped because of isStopRefreshData, and when polling
     * ends.
     */
    private var requestRetryCount = 0
    /**
     * Caps the polling. The check runs while the counter is 0 through 4, so at most five retries
     * follow the first request, six requests in all, about one second apart.
     */
    private val REQUEST_MAX_RETRY_COUNT = 5

    /**
     * Holds the "title" query parameter from a deep link. It is null when the parameter is absent,
     * and the title then falls back to the basket string.
     */
    private var activityTitle: String? = ""

    /**
     * Orderable offers, those with offerErrorCode 0. Each basket response replaces this list with
     * a new one, and refreshSumData can swap in a list from outside.
     */
    private var offerList: MutableList<Offer>? = ArrayList()
    /**
     * Offers with a non-zero offerErrorCode, shown in the second list. Like offerList, it is
     * replaced on each response.
     */
    private var notAvailableOfferList: MutableList<Offer>? = ArrayList()
    /**
     * Basket sums copied from the last response. They drive the price rows and the bottom panel
     * height, and are only changed when a new basket arrives.
     */
    private var defaultSum = 0
    private var basketDiscount = 0
    private var totalSum = 0
    /**
     * Set by the adapter's stopUpdateData. The next basket response is then dropped without
     * touching the lists, and the flag is cleared. A successful count update also clears it before
     * reloading.
     */
    private var isStopRefreshData = false

    private var productLayout: RelativeLayout? = null
    private var productsTitleText: TextView? = null
    private var productRecyclerView: RecyclerView? = null
    private var notAvailableProductsTitleText: TextView? = null
    private var notAvailableProductRecyclerView: RecyclerView? = null

    private var bottomLayout: RelativeLayout? = null
    private var emptyListView: EmptyListView? = null
    private var priceLayout: LinearLayout? = null
    private var buttonLayout: RelativeLayout? = null
    private var createButton: Button? = null
    /**
     * Created only when totalSum is above 0. It is kept in a field so that the polling callback
     * can start and stop its dot animation, and a later panel build replaces it.
     */
    private var sumPriceView: HorizontalTitleWithValueAndLoaderView? = null

    public override fun provideRootLayout(): Int {
        return R.layout.activity_basket_product_list
    }

    /**
     * Calls initDataByDeepLink as a side effect, so the deep-link analytics event fires whenever
     * the title is requested. A null or empty title falls back to R.string.basket.
     */
    public override fun provideActivityTitle(): String {
        initDataByDeepLink()
        return if (CommonUtils.isNotEmpty(activityTitle)) activityTitle!! else getString(R.string.basket)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendGoToBasketEvents(this)
    }

    /**
     * The view lookup must come first, because initEmptyListView dereferences emptyListView with
     * !!.
     */
    override fun onActivityCreated() {
        getViewElements()
        initEmptyListView()
    }

    /**
     * The refresh runs only once the inherited isDataLoaded is true. An earlier resume leaves the
     * screen as it is.
     */
    public override fun onResume() {
        super.onResume()
        if (!isDataLoaded) {
            return
        }
        refreshDataAndUi()
    }

    override fun getBackButtonIcon(): Int {
        return ru.evtatia.sdk.auth.ui.R.drawable.ic_close
    }

    /**
     * Replaces one of the two lists, chosen by the flag. An empty replacement only updates the
     * empty state, which checks both lists. Otherwise the bottom panel is rebuilt from the stored
     * sums, which are not recalculated here.
     */
    override fun refreshSumData(
        offerList: MutableList<Offer>,
        isNotAvailableOfferList: Boolean
    ) {
        if (isNotAvailableOfferList) {
            this.notAvailableOfferList = offerList
        } else {
            this.offerList = offerList
        }
        if (offerList.size == 0) {
            refreshEmptyListElementState()
            return
        }
        refreshBottomViews()
    }

    /**
     * If any key view reference is missing, invalidateAllViewInContent is called before the
     * reload, because the response handlers dereference those views with !!.
     */
    private fun refreshDataAndUi() {
        if (hasEmptyBottomViewElements()) {
            invalidateAllViewInContent()
        }
        refreshCartData()
    }

    private fun hasEmptyBottomViewElements(): Boolean {
        return emptyListView == null || bottomLayout == null || productRecyclerView == null
    }

    /**
     * Shows the loader and resets the retry counter, so each user-started refresh gets the full
     * five retries.
     */
    fun refreshCartData() {
        showProgressLoadingView()
        requestRetryCount = 0
        sentGetBasketRequest()
    }

    /**
     * The callback is built first, but the request is sent only when a basket token exists.
     * Without a token, the screen goes straight to the empty state.
     */
    private fun sentGetBasketRequest() {
        val callback: BaseSubscriber<DataWithErrorResponse<BasketData?>?> =
            object : BaseSubscriber<DataWithErrorResponse<BasketData?>?>() {
                public override fun onGetData(resultData: DataWithErrorResponse<BasketData?>?) {
                    // A count change is in progress in the adapter. This response is discarded so
                    // it cannot overwrite local edits, and the retry loop stops.
                    if (isStopRefreshData) {
                        requestRetryCount = 0
                        if (sumPriceView != null) {
                            sumPriceView!!.hideDotAnimation()
                        }
                        isStopRefreshData = false
                        return
                    }
                    // A response without data leaves the current lists and views unchanged and
                    // only removes the loader.
                    if (resultData?.data == null) {
                        hideProgressLoadingView()
                        return
                    }
                    // Stores the server's item count in shared settings, so code outside this
                    // class reading productCountInBasket sees the basket's size.
                    App.getAppState().appSettings.productCountInBasket = resultData.data!!.offersCount
                    hideProgressLoadingView()
                    refreshOfferListAndAdapterByRequestData(resultData)
                    // The dot animation shows that the total may still change while a retry might
                    // follow.
                    if (sumPriceView != null) {
                        sumPriceView!!.showDotAnimation()
                    }

                    // Если данные не валидны повторяем запрос
                    if (!resultData.data!!.isSynced && requestRetryCount < REQUEST_MAX_RETRY_COUNT) {
                        // Handler() with no arguments binds to the current thread's Looper. The
                        // counter is increased inside the delayed block, so the first retry runs
                        // with count 1 and the fifth with count 5, which ends the loop.
                        val handler = Handler()
                        handler.postDelayed({
                            requestRetryCount++
                            sentGetBasketRequest()
                        }, 1000)
                    } else {
                        // Either the basket is synced or the retries are used up. Polling stops,
                        // and the next refresh starts again from zero.
                        if (sumPriceView != null) {
                            sumPriceView!!.hideDotAnimation()
                        }
                        requestRetryCount = 0
                    }
                }

                // The subscriber itself is passed to the dialog together with this activity.
                public override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showInternetErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }

                public override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showServerErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }

                // Re-sends directly. It does not show the loader again or reset requestRetryCount.
                public override fun repeatRequest() {
                    sentGetBasketRequest()
                }
            }
        if (!CommonUtils.isNotEmpty(App.getAppState().appSettings.basketToken)) {
            hideProgressLoadingView()
            refreshEmptyListElementState()
            return
        }
        App.getAppState().cityService.getBasket(callback)
    }

    /**
     * Copies the sums and rebuilds both lists from the response. Null entries are skipped. For
     * example, offers with error codes 0, 3 and 0 give two available offers and one unavailable
     * offer.
     */
    private fun refreshOfferListAndAdapterByRequestData(resultData: DataWithErrorResponse<BasketData?>) {
        val basketData = resultData.data

        // При любых данных сохраняем или обновляем корзину
        if (CommonUtils.isNotEmpty(basketData!!.basketToken)) {
            App.getAppState().appSettings.basketToken = basketData.basketToken
        }

        // Задаем суммы корзины
        defaultSum = basketData.basketDefaultSum
        basketDiscount = basketData.basketDiscount
        totalSum = basketData.basketFinalSum
        offerList = ArrayList<Offer>()
        notAvailableOfferList = ArrayList<Offer>()
        val offerList = basketData.offerList
        if (offerList != null) {
            for (offer in offerList) {
                if (offer == null) {
                    continue
                }
                if (offer.offerErrorCode == 0) {
                    this.offerList!!.add(offer)
                } else {
                    notAvailableOfferList!!.add(offer)
                }
            }
        }
        // Both lists are empty, so the empty view is shown. In every other case the bottom panel
        // is rebuilt before the adapters are set.
        if (this.offerList!!.size == 0 && notAvailableOfferList!!.size == 0) {
            refreshEmptyListElementState()
        } else {
            emptyListView!!.visibility = View.GONE
            refreshBottomViews()
        }
        // Runs in both branches. In the empty case it only calls refreshEmptyListElementState
        // again and returns.
        initAdaptersAndEmptyView()
    }

    /**
     * Replaces null lists with empty ones, then decides the visibility of each section and
     * installs new adapters. With no offers at all, it shows the empty state instead.
     */
    private fun initAdaptersAndEmptyView() {
        if (offerList == null) {
            offerList = ArrayList()
        }
        if (notAvailableOfferList == null) {
            notAvailableOfferList = ArrayList()
        }
        if (offerList!!.size == 0 && notAvailableOfferList!!.size == 0) {
            refreshEmptyListElementState()
            return
        }
        // The "available" header is shown only when an unavailable section also exists. With 2
        // available and 0 unavailable offers, the list has no header. With 2 and 1, both headers
        // show.
        if (offerList!!.size > 0) {
            if (notAvailableOfferList!!.size > 0) {
                productsTitleText!!.visibility = View.VISIBLE
            } else {
                productsTitleText!!.visibility = View.GONE
            }
            productRecyclerView!!.visibility = View.VISIBLE
            initBasketProductAdapter(
                offerList,
                productRecyclerView,
                true
            )
        } else {
            productsTitleText!!.visibility = View.GONE
            productRecyclerView!!.visibility = View.GONE
            // With only unavailable offers, nothing can be ordered, so the bottom panel with the
            // order button is hidden.
            bottomLayout!!.visibility = View.GONE
        }
        if (notAvailableOfferList!!.size > 0) {
            notAvailableProductsTitleText!!.visibility = View.VISIBLE
            notAvailableProductRecyclerView!!.visibility = View.VISIBLE
            initBasketProductAdapter(
                notAvailableOfferList,
                notAvailableProductRecyclerView,
                false
            )
        } else {
            notAvailableProductsTitleText!!.visibility = View.GONE
            notAvailableProductRecyclerView!!.visibility = View.GONE
        }
        initProductTitles()
    }

    /**
     * Installs a new LinearLayoutManager and a new BasketAdapter on each call. The adapter gets
     * false as its last argument for the available list and true for the unavailable one. Both
     * share a listener that routes removals and count updates to the server.
     */
    private fun initBasketProductAdapter(
        offerList: List<Offer>?,
        productRecyclerView: RecyclerView?,
        isAvailableProductList: Boolean
    ) {
        var offerList = offerList
        if (offerList == null) {
            offerList = ArrayList()
        }
        productRecyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // the RecyclerView's own size.
        productRecyclerView.setHasFixedSize(true)
        val listener: CartListener = object : CartListener {
            override fun onRemoveProduct(offerId: Int) {
                removeProductFromBasket(offerId)
            }

            override fun onUpdateProductCount(offerToUpdateList: List<Offer>) {
                updateProductInBasket(offerToUpdateList)
            }

            // Only sets the flag. The next basket response is dropped by sentGetBasketRequest's
            // callback.
            override fun stopUpdateData() {
                isStopRefreshData = true
            }
        }
        if (isAvailableProductList) {
            productRecyclerView.adapter = BasketAdapter(
                this, this, offerList, listener, false
            )
        } else {
            productRecyclerView.adapter = BasketAdapter(
                this, this, offerList, listener, true
            )
        }
    }

    /**
     * Shows the loader and asks the server to remove one offer. On a response with data, the whole
     * basket is reloaded. A response without data leaves the lists as they are.
     */
    private fun removeProductFromBasket(offerId: Int) {
        val callback: BaseSubscriber<DataWithErrorResponse<StatusResponse?>?> =
            object : BaseSubscriber<DataWithErrorResponse<StatusResponse?>?>() {
                public override fun onGetData(resultData: DataWithErrorResponse<StatusResponse?>?) {
                    hideProgressLoadingView()
                    if (resultData?.data != null) {
                        refreshCartData()
                    }
                }

                public override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showInternetErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }

                public override fun repeatRequest() {
                    removeProductFromBasket(offerId)
                }

                public override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showServerErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }
            }
        showProgressLoadingView()
        App.getAppState().cityService.removeFromBasket(offerId, callback)
    }

    /**
     * Sends the changed offers to the server. On success it clears isStopRefreshData before
     * reloading; otherwise the reload's own response would be dropped.
     */
    private fun updateProductInBasket(offerToUpdateList: List<Offer>) {
        val callback: BaseSubscriber<DataWithErrorResponse<StatusResponse?>?> =
            object : BaseSubscriber<DataWithErrorResponse<StatusResponse?>?>() {
                public override fun onGetData(resultData: DataWithErrorResponse<StatusResponse?>?) {
                    hideProgressLoadingView()
                    if (resultData?.data != null) {
                        isStopRefreshData = false
                        refreshCartData()
                    }
                }

                public override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showInternetErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }

                public override fun repeatRequest() {
                    updateProductInBasket(offerToUpdateList)
                }

                public override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showServerErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }
            }
        showProgressLoadingView()
        App.getAppState().cityService.updateBasket(offerToUpdateList, callback)
    }

    /**
     * Requires both the button panel and the bottom container. It clears the container, adds the
     * price rows and the button, and sets the height to 122dp plus 30dp for each extra row. For
     * example, a discount of 500 and a total of 4500 give 182dp.
     */
    fun refreshBottomPanel() {
        if (buttonLayout != null && bottomLayout != null) {
            bottomLayout!!.removeAllViews()
            initPriceLayout()
            initBottomButton()
            var bottomViewHeight = 122
            if (basketDiscount > 0) {
                bottomViewHeight += 30
            }
            if (totalSum > 0) {
                bottomViewHeight += 30
            }
            bottomLayout!!.layoutParams.height = CommonUtils.dpToPx(this, bottomViewHeight)
        }
    }

    /**
     * Inflates a new button panel on every call, so views from the previous panel, including
     * priceLayout, are discarded before the rebuild.
     */
    fun refreshBottomViews() {
        initButtonLayout()
        refreshBottomPanel()
    }

    /**
     * Checks both lists. An empty basket hides every section and the bottom panel, and shows the
     * empty view. Otherwise it shows the bottom panel and hides the empty view.
     */
    private fun refreshEmptyListElementState() {
        if (offerList!!.size == 0 && notAvailableOfferList!!.size == 0) {
            productsTitleText!!.visibility = View.GONE
            notAvailableProductsTitleText!!.visibility = View.GONE
            productRecyclerView!!.visibility = View.GONE
            notAvailableProductRecyclerView!!.visibility = View.GONE
            emptyListView!!.visibility = View.VISIBLE
            bottomLayout!!.visibility = View.GONE
        } else {
            emptyListView!!.visibility = View.GONE
            bottomLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Resets the stored item count and empties both lists locally without fetching again, which
     * leaves the screen in the empty state.
     */
    private fun clearBasket() {
        App.getAppState().appSettings.productCountInBasket = 0
        clearOffersAndInvalidateViews()
    }

    private fun clearOffersAndInvalidateViews() {
        offerList = ArrayList()
        notAvailableOfferList = ArrayList()
        initAdaptersAndEmptyView()
    }

    private fun getViewElements() {
        productLayout = findViewById(R.id.activity_basket_product_list_product_layout)
        productsTitleText = findViewById(R.id.activity_basket_product_list_products_title_text)
        productRecyclerView = findViewById(R.id.activity_basket_product_list_product_recycler_view)
        notAvailableProductsTitleText =
            findViewById(R.id.activity_basket_product_list_not_available_products_title_text)
        notAvailableProductRecyclerView = findViewById(
            R.id.activity_basket_product_list_not_available_products_recycler_view
        )
        bottomLayout = findViewById(R.id.activity_basket_product_list_bottom_layout)
        emptyListView = findViewById(R.id.activity_basket_product_list_empty_list_view)
    }

    /**
     * Sets the image and texts of the empty view once. Whether it is visible is decided later by
     * refreshEmptyListElementState.
     */
    private fun initEmptyListView() {
        emptyListView!!.setEmptyImageResource(R.drawable.basket_empty)
        emptyListView!!.showEmptyImage()
        emptyListView!!.emptyTitleText!!.text = getString(R.string.no_products_in_cart)
        emptyListView!!.emptyDescriptionText!!.text =
            getString(R.string.choose_products_and_easy_buy)
    }

    /**
     * Replaces the menu item's default view with a styled TextView that shows the item's title.
     * Tapping it asks for confirmation only when the basket has at least one offer in either list.
     */
    private fun initResetTitle(resetItem: MenuItem) {
        val resetView =
            TextView(ContextThemeWrapper(this, R.style.TransparentElement))
        resetView.setPadding(
            CommonUtils.dpToPx(this, 3),
            CommonUtils.dpToPx(this, 3),
            CommonUtils.dpToPx(this, 16),
            CommonUtils.dpToPx(this, 3)
        )
        resetView.isAllCaps = true
        resetView.textSize = 14f
        TextStyler.setMediumFont(resetView)
        resetView.text = resetItem.title
        resetView.setTextColor(ContextCompat.getColor(this, R.color.cerulean))
        resetView.setOnClickListener {
            if (offerList != null && (offerList!!.size > 0 || notAvailableOfferList!!.size > 0)) {
                showClearBasketDialog()
            }
        }
        resetItem.actionView = resetView
    }

    /**
     * The confirm callback ignores its dialog and which arguments and sends the clear request.
     */
    private fun showClearBasketDialog() {
        DialogUtils.showConfirmDialog(
            this,
            getString(R.string.clear_basket_message)
        ) { dialog, which -> sentClearBasketRequest() }
    }

    /**
     * Deletes the whole basket on the server. A response with data clears the local state through
     * clearBasket, without reloading.
     */
    private fun sentClearBasketRequest() {
        showProgressLoadingView()
        val callback: BaseSubscriber<DataWithErrorResponse<StatusResponse?>?> =
            object : BaseSubscriber<DataWithErrorResponse<StatusResponse?>?>() {
                public override fun onGetData(resultData: DataWithErrorResponse<StatusResponse?>?) {
                    hideProgressLoadingView()
                    if (resultData?.data != null) {
                        clearBasket()
                    }
                }

                public override fun onInternetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showInternetErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }

                public override fun repeatRequest() {
                    sentClearBasketRequest()
                }

                public override fun onGetError(exception: Throwable) {
                    hideProgressLoadingView()
                    DialogUtils.showServerErrorDialog(
                        this@BasketProductListActivity,
                        this
                    )
                }
            }
        App.getAppState().cityService.deleteBasket(callback)
    }

    /**
     * Returning true shows the menu. The delete item is built as a custom view at once.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_basket, menu)
        initResetTitle(menu.findItem(R.id.menu_basket_delete))
        return true
    }

    /**
     * Adds up requestCount over the available offers only. For example, counts 2 and 3 give 5,
     * which picks the plural form of number_of_goods. With a total of 0, the bottom panel is
     * hidden and no rows are added.
     */
    private fun initPriceLayout() {
        // Собираем количество товаров в корзине перед заказом
        var productCountRequested = 0
        for (offer in offerList!!) {
            productCountRequested += offer.requestCount
        }
        if (productCountRequested == 0) {
            bottomLayout!!.visibility = View.GONE
            return
        }
        val productCountText =
            resources.getQuantityString(R.plurals.number_of_goods, productCountRequested,
                productCountRequested
            )
        // priceLayout lives inside the inflated button panel, so buttonLayout must already be set;
        // refreshBottomPanel checks this.
        priceLayout = buttonLayout!!.findViewById(R.id.view_create_order_bottom_panel_price_layout)
        priceLayout!!.removeAllViews()
        val basketDefaultPriceView =
            HorizontalTitleWithValueView(
                this,
                productCountText,
                ProductUtils.formatPrice(defaultSum)
            )
        basketDefaultPriceView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.transparent
            )
        )
        TextStyler.setTextThemeColor(
            this,
            basketDefaultPriceView.titleText,
            R.style.TransparentTextElement
        )
        TextStyler.setTextThemeColor(
            this,
            basketDefaultPriceView.valueText,
            R.style.TransparentTextElement
        )
        priceLayout!!.addView(basketDefaultPriceView)
        // The discount row shows only for a positive discount. It is drawn in red with a "- "
        // prefix, for example "- " followed by formatPrice(500).
        if (basketDiscount > 0) {
            // Скидка на товары
            val basketDiscountPriceView =
                HorizontalTitleWithValueView(
                    this, getString(R.string.discount_on_products),
                    "- " + ProductUtils.formatPrice(basketDiscount)
                )
            basketDiscountPriceView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparent
                )
            )
            if (basketDiscountPriceView.titleText != null) {
                basketDiscountPriceView.titleText!!.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.red_87
                    )
                )
            }
            if (basketDiscountPriceView.valueText != null) {
                basketDiscountPriceView.valueText!!.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.red_87
                    )
                )
            }
            basketDiscountPriceView.setTopMargin(10)
            priceLayout!!.addView(basketDiscountPriceView)
        }
        // A new total row with a loader replaces sumPriceView, so the polling callback animates
        // the row that is currently shown.
        if (totalSum > 0) {
            sumPriceView =
                HorizontalTitleWithValueAndLoaderView(
                    this,
                    getString(R.string.sum_for_payment),
                    ProductUtils.formatPrice(totalSum)
                )
            sumPriceView!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparent
                )
            )
            sumPriceView!!.setTopMargin(10)
            if (sumPriceView!!.titleText != null) {
                sumPriceView!!.titleText!!.isAllCaps = true
            }
            TextStyler.setTextThemeColor(
                this,
                sumPriceView!!.titleText,
                R.style.TransparentTextElement
            )
            TextStyler.setTextThemeColor(
                this,
                sumPriceView!!.valueText,
                R.style.TransparentTextElement
            )
            TextStyler.setBoldFont(sumPriceView!!.titleText)
            TextStyler.setBoldFont(sumPriceView!!.valueText)
            priceLayout!!.addView(sumPriceView)
        }
        bottomLayout!!.visibility = View.VISIBLE
    }

    /**
     * Inflated without a parent. initBottomButton attaches it to bottomLayout later.
     */
    private fun initButtonLayout() {
        val buttonView =
            View.inflate(this, R.layout.view_create_order_bottom_panel, null)
        buttonLayout = buttonView as RelativeLayout
    }

    /**
     * Inflates the panel if needed, wires the order button and adds the panel to the bottom
     * container. It runs even when initPriceLayout has just hidden that container.
     */
    private fun initBottomButton() {
        if (buttonLayout == null) {
            initButtonLayout()
        }
        createButton = buttonLayout!!.findViewById(R.id.view_create_order_bottom_panel_create_button)
        createButton!!.setOnClickListener { view -> goToBasketCreateOrder() }
        createButton!!.background = ContextCompat.getDrawable(
            this,
            R.drawable.rvbutton
        )
        if (bottomLayout != null) {
            bottomLayout!!.addView(buttonLayout)
        }
    }

    /**
     * Builds both section headers as the translated text, " - ", and the city name in upper case
     * using the default locale, with the city name highlighted. Tapping either header opens the
     * settings screen.
     */
    private fun initProductTitles() {
        // Выведем в заголовки регионы
        val region = App.getAppState().appSettings.city
        val availableTitleText = (getString(R.string.available_to_order_in_your_region) + " - ").uppercase(
            Locale.getDefault()
        )
        val disabledTitleText = (getString(R.string.not_available_to_order_in_your_region) + " - ").uppercase(
            Locale.getDefault()
        )
        val regionNameText = if (region != null) region.name.uppercase(Locale.getDefault()) else ""
        productsTitleText!!.setOnClickListener { view -> goToSettingsActivity() }
        notAvailableProductsTitleText!!.setOnClickListener { view -> goToSettingsActivity() }
        TextStyler.highlightAllOccurrences(
            productsTitleText,
            availableTitleText + regionNameText,
            regionNameText, ContextCompat.getColor(this, R.color.orange_bullet)
        )
        TextStyler.setMediumFont(productsTitleText)
        TextStyler.highlightAllOccurrences(
            notAvailableProductsTitleText,
            disabledTitleText + regionNameText,
            regionNameText, ContextCompat.getColor(this, R.color.orange_bullet)
        )
        TextStyler.setMediumFont(notAvailableProductsTitleText)
    }

    private fun goToSettingsActivity() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    /**
     * Sends the final sum as a Double with the analytics event before opening the order screen.
     */
    private fun goToBasketCreateOrder() {
        Analytics.sendGoToCreateOrderEvents(this, totalSum.toDouble())
        startActivity(Intent(this, BasketCreateOrderActivity::class.java))
    }

    /**
     * Reads only hierarchical URIs. getBooleanQueryParameter returns false when the parameter is
     * missing and treats "false" or "0" as false. So need_send_analytic=true sends the
     * notification-opened event, while a bare title parameter only sets the title.
     */
    private fun initDataByDeepLink() {
        val uri = intent.data
        if (uri != null && uri.isHierarchical) {
            activityTitle = uri.getQueryParameter("title")
            if (uri.getBooleanQueryParameter("need_send_analytic", false)) {
                Analytics.sendEvent(
                    application,
                    getString(R.string.notifications),
                    getString(R.string.notification_opened),
                    getString(R.string.abandoned_basket), 0
                )
            }
        }
    }
}
