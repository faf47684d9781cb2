/*
 * Loads one product by id for a city, fills the card from it, and then loads its reviews.
 * provideActivityTitle reads the id, city and title from the extras, so it must run before
 * onActivityCreated starts loadProduct. product stays null until the first load succeeds. The
 * click handlers that dereference it are attached only in initProductViews, after it is set. The
 * review list can later be replaced by the one the review screen returns. Adding to the basket
 * sends the first offer directly, or goes through a size dialog when the offers have sizes.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.io.Serializable
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.BasketController
import ru.norrilia.app.korablikandroid.adapter.ProductPhotosAdapter
import ru.norrilia.app.korablikandroid.adapter.ProductTabsAdapter
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.ProductMedia
import ru.norrilia.app.korablikandroid.data.Review
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.favourite.FavouriteCallback
import ru.norrilia.app.korablikandroid.favourite.FavouriteHelper
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber
import ru.norrilia.app.korablikandroid.util.AnimationHelper
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.ProductUtils
import ru.norrilia.app.korablikandroid.util.SnackbarUtils
import ru.norrilia.app.korablikandroid.view.FavouriteView
import ru.norrilia.app.korablikandroid.view.PriceView

/**
 * The product card: photos and video, price, favourite, add to basket (with a size choice when
 * the offers have sizes), pickup in stores, reviews, and description and characteristics tabs.
 * Opened with "key_id" (the product id as text), "key_title" and "city_id".
 */
class ProductActivity : AbstractTopActionBarActivity() {

    companion object {
        const val EXTRA_KEY_ID = "key_id"
        const val EXTRA_KEY_TITLE = "key_title"
        const val EXTRA_KEY_CITY_ID = "city_id"
        /**
         * Matches the review screen's result in onActivityResult to this request.
         */
        private const val REVIEW_LIST_REQUEST_CODE = 1741
    }

    private var productId = 0
    private var cityId = 0
    private var activityTitle: String? = null
    private var product: Product? = null
    private var reviewList: ArrayList<Review> = ArrayList()

    private lateinit var photoViewPager: ViewPager
    private lateinit var nameText: TextView
    private lateinit var favouriteView: FavouriteView
    private lateinit var priceView: PriceView
    private lateinit var reviewsText: TextView
    private lateinit var storesText: TextView
    private lateinit var addButton: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var tabViewPager: ViewPager

    private fun initDataFromExtras(extras: Bundle?) {
        if (extras != null) {
            // A missing title keeps the current value, which is null on first read.
            activityTitle = extras.getString(EXTRA_KEY_TITLE) ?: activityTitle
            cityId = extras.getInt(EXTRA_KEY_CITY_ID)
            // The id arrives as text: "123" gives 123, while an absent or non-numeric value such
            // as "abc" gives 0.
            productId = extras.getString(EXTRA_KEY_ID)?.toIntOrNull() ?: 0
        }
        // Callers without a city (search suggestions send 0) get the saved one.
        if (cityId == 0) {
            cityId = App.getAppState().getAppSettings().cityId
        }
    }

    override fun provideActivityTitle(): String? {
        initDataFromExtras(intent.extras)
        return activityTitle
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_product
    }

    override fun isHasPager(): Boolean {
        return true
    }

    override fun initTransition() {
        super.initTransition()
        // The photo pager is the target of the list's shared element "shared_element_container".
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        window.setSharedElementsUseOverlay(false)
    }

    override fun onActivityCreated() {
        photoViewPager = findViewById(R.id.activity_product_photo_view_pager)
        nameText = findViewById(R.id.activity_product_name_text)
        favouriteView = findViewById(R.id.activity_product_favourite_view)
        priceView = findViewById(R.id.activity_product_price_view)
        reviewsText = findViewById(R.id.activity_product_reviews_text)
        storesText = findViewById(R.id.activity_product_stores_text)
        addButton = findViewById(R.id.activity_product_add_button)
        tabLayout = findViewById(R.id.activity_product_tab_layout)
        tabViewPager = findViewById(R.id.activity_product_tab_view_pager)
        // Shows the passed title at once, before the product arrives; initProductViews later
        // replaces it with the product name.
        nameText.text = activityTitle
        loadProduct()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_product, menu)
        setShopCartItem(menu.findItem(R.id.menu_main_action_shop_cart))
        refreshCartCount()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_main_action_share) {
            shareProduct()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The review list counts only when the review screen returned OK with that extra present,
        // so the cast never runs on a missing value.
        if (requestCode == REVIEW_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
            && data.hasExtra("activity_result_extra_key_review_list")) {
            @Suppress("UNCHECKED_CAST")
            reviewList = ArrayList(data.getSerializableExtra("activity_result_extra_key_review_list") as List<Review>)
            initReviewsText()
        }
    }

    private fun loadProduct() {
        // Every subscriber branch hides this progress view again.
        showProgressLoadingView()
        val subscriber = object : BaseSubscriber<DataWithErrorResponse<List<Product>>>() {
            override fun onGetData(resultData: DataWithErrorResponse<List<Product>>?) {
                hideProgressLoadingView()
                val productList = resultData?.data
                // A null or empty result with no error message hides the loader and shows nothing,
                // leaving only the title on the card.
                if (productList == null || productList.isEmpty()) {
                    if (resultData != null && CommonUtils.isNotEmpty(resultData.errorMessage)) {
                        DialogUtils.showServerErrorDialogText(this@ProductActivity, this, resultData.errorMessage)
                    }
                    return
                }
                // Only one id was requested, so only the first product is used.
                product = productList[0]
                App.getAppState().getAppSettings().addRecentProduct(product)
                initProductViews()
                // Reviews are requested only after the product loads. Until they arrive, the
                // reviews row shows the plural for zero.
                loadReviews()
            }

            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showServerErrorDialog(this@ProductActivity, this)
            }

            override fun onInternetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showInternetErrorDialog(this@ProductActivity, this)
            }

            // The error dialogs receive this subscriber, and their retry runs the whole load
            // again, including the progress view.
            override fun repeatRequest() {
                loadProduct()
            }
        }
        App.getAppState().getOrderService().getProductsByIds(listOf(productId.toString()), cityId, subscriber)
    }

    private fun loadReviews() {
        val subscriber = object : BaseSubscriber<DataWithErrorResponse<List<Review>>>() {
            override fun onGetData(resultData: DataWithErrorResponse<List<Review>>?) {
                if (resultData?.data != null) {
                    // The list is copied so the field stays an ArrayList, as
                    // goToReviewListActivity needs.
                    reviewList = ArrayList(resultData.data!!)
                    initReviewsText()
                }
            }

            // The card stays usable without its reviews, so a failed load shows nothing.
            override fun onGetError(exception: Throwable) {
            }

            override fun onInternetError(exception: Throwable) {
            }

            override fun repeatRequest() {
                // Retrying repeats only the reviews request, not the product.
                loadReviews()
            }
        }
        App.getAppState().getProfileService().getReviews(productId, subscriber)
    }

    private fun initProductViews() {
        // This is reached only from loadProduct after product was set, so the assertion holds.
        val product = this.product!!
        // A title from the extras wins. The product name becomes the title only when none was
        // passed, and the top bar is then redrawn.
        if (!CommonUtils.isNotEmpty(activityTitle)) {
            activityTitle = product.name
            initTitleView()
        }
        nameText.text = product.name
        priceView.initPriceByProduct(product, nameText)

        photoViewPager.adapter = ProductPhotosAdapter(supportFragmentManager, product.name, initProductMediaList(product))

        if (product.isInFavorite) favouriteView.setLiked(product) else favouriteView.setUnLiked(product)
        favouriteView.setOnClickListener { onFavouriteClick() }

        initReviewsText()
        reviewsText.setOnClickListener { goToReviewListActivity() }

        val offers = product.offers
        // The stores row needs a first offer held by at least one store. A product whose first
        // offer has countStores 0, or one with no offers, hides the row.
        if (offers != null && offers.isNotEmpty() && offers[0].countStores > 0) {
            storesText.text = ProductUtils.formatPickupInStores(this, product, 0)
            storesText.visibility = View.VISIBLE
            storesText.setOnClickListener { goToStoreListActivity() }
        } else {
            storesText.visibility = View.GONE
        }

        // With no offers the add button is hidden, so onAddClick's offers[0] is reached only when
        // at least one offer exists.
        addButton.visibility = if (offers != null && offers.isNotEmpty()) View.VISIBLE else View.GONE
        addButton.setOnClickListener { onAddClick() }

        tabViewPager.adapter = ProductTabsAdapter(product, supportFragmentManager)
        // Tabs are linked after the adapter is set, so their titles come from ProductTabsAdapter.
        tabLayout.setupWithViewPager(tabViewPager)
    }

    /**
     * Photos first, then one page per video over the preview picture; a product with neither
     * shows its preview picture alone.
     */
    private fun initProductMediaList(product: Product): ArrayList<ProductMedia> {
        val mediaList = ArrayList<ProductMedia>()
        for (imageUrl in product.imageUrls.orEmpty()) {
            mediaList.add(ProductMedia(imageUrl, null))
        }
        for (videoUrl in product.videoUrls.orEmpty()) {
            mediaList.add(ProductMedia(product.previewPicture, videoUrl))
        }
        // With no photos and no videos the card gets one page; two photos and one video give
        // three.
        if (mediaList.isEmpty()) {
            mediaList.add(ProductMedia(product.previewPicture, null))
        }
        return mediaList
    }

    private fun initReviewsText() {
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 1 and 5 reviews get different wording.
        reviewsText.text = resources.getQuantityString(R.plurals.number_of_reviews, reviewList.size, reviewList.size)
    }

    private fun onFavouriteClick() {
        val callback = object : FavouriteCallback {
            override fun onFavouriteAdded() {
                // The icon changes only after the helper reports success, not on the tap itself.
                AnimationHelper.showFavouriteIcon(this@ProductActivity, favouriteView)
                favouriteView.setLiked(product)
            }

            override fun onFavouriteDeleted() {
                AnimationHelper.hideFavouriteIcon(this@ProductActivity, favouriteView)
                favouriteView.setUnLiked(product)
            }
        }
        // The product's isInFavorite flag decides whether the tap adds or removes the favourite.
        if (!product!!.isInFavorite) {
            FavouriteHelper().addFavourite(this, product, callback)
        } else {
            FavouriteHelper().removeFavourite(this, product, callback)
        }
    }

    private fun onAddClick() {
        // Sized offers go through the size dialog; otherwise the first offer is added with
        // quantity 1.
        if (ProductUtils.hasSizedOffers(product)) {
            BasketController(this).showSizeDialog(product, null, addButton)
        } else {
            addProductToBasket(product!!.offers[0].offerId)
        }
    }

    private fun addProductToBasket(offerId: Int) {
        val callback = object : LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>>() {
            override fun onGetData(resultData: DataWithErrorResponse<BasketAddProduct>?) {
                CommonUtils.hideProgress(this@ProductActivity)
                // A response without data only hides the progress view.
                val data = resultData?.data ?: return
                // On "ok" the returned basket count and token are saved in the app settings before
                // the cart badge is refreshed.
                if (data.status == "ok") {
                    App.getAppState().getAppSettings().productCountInBasket = data.offerCount
                    App.getAppState().getAppSettings().basketToken = data.basketToken
                    // The snackbar's action opens the basket screen.
                    SnackbarUtils.showSnackbarWithIcon(addButton, getString(R.string.product_added_in_basket)) {
                        startActivity(Intent(this@ProductActivity, BasketProductListActivity::class.java))
                    }
                    refreshCartCount()
                } else if (CommonUtils.isNotEmpty(resultData.errorMessage)) {
                    Toast.makeText(this@ProductActivity, resultData.errorMessage, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onGetError(exception: Throwable) {
                CommonUtils.hideProgress(this@ProductActivity)
                DialogUtils.showServerErrorDialog(this@ProductActivity, this)
            }

            override fun onInternetError(exception: Throwable) {
                CommonUtils.hideProgress(this@ProductActivity)
                DialogUtils.showInternetErrorDialog(this@ProductActivity, this)
            }

            override fun repeatRequest() {
                // The retry resends the same offer id.
                addProductToBasket(offerId)
            }
        }
        // Progress is shown before the request, and each callback hides it.
        CommonUtils.showProgress(this)
        App.getAppState().getCityService().addProductToBasket(offerId, 1, cityId, callback)
    }

    private fun goToReviewListActivity() {
        val intent = Intent(this, ReviewListActivity::class.java)
        intent.putExtra(ReviewListActivity.EXTRA_KEY_PRODUCT, product)
        // The cast to Serializable selects that putExtra overload. The edited list comes back
        // through onActivityResult.
        intent.putExtra(ReviewListActivity.EXTRA_KEY_REVIEW_LIST, reviewList as Serializable)
        startActivityForResult(intent, REVIEW_LIST_REQUEST_CODE)
    }

    /**
     * The store list asks the server which stores hold the first offer.
     */
    private fun goToStoreListActivity() {
        val intent = Intent(this, StoreListActivity::class.java)
        // The list holds only the first offer, the same one whose store count made this row
        // visible.
        intent.putExtra(StoreListActivity.EXTRA_KEY_OFFER_ID_LIST, arrayListOf(product!!.offers[0].offerId))
        intent.putExtra(StoreListActivity.EXTRA_KEY_IS_SHOW_AVAILABLE, true)
        val city = App.getAppState().getAppSettings().city
        // The selected city is sent only when one is saved.
        if (city != null) {
            intent.putExtra(StoreListActivity.EXTRA_KEY_SELECTED_CITY, city)
        }
        startActivity(intent)
    }

    private fun shareProduct() {
        val url = product?.url
        // Without a URL the share item does nothing, though onOptionsItemSelected still reports it
        // as handled.
        if (!CommonUtils.isNotEmpty(url)) return
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, product!!.name)
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
    }
}
