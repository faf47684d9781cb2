/*
 * Shows the signed-in user's favourite products in a list, loading them from the catalog service
 * and sending the user to the login screen when no account is stored or the server asks for login.
 * onActivityCreated binds the views, prepares a hidden empty-state view, and then calls
 * initFavouriteData. That method checks the stored user id and token, then requests favourites
 * through a subscriber whose callbacks either show error dialogs or fill the recycler view. Login
 * is opened under request code 9000, and onActivityResult reloads the list on return if a user id
 * is now stored.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.adapter.ProductListAdapter
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.SourceType
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.FavouritesListResponse
import ru.norrilia.app.korablikandroid.data.response.UserResponse
import ru.norrilia.app.korablikandroid.favourite.UserResponseCallback
import ru.norrilia.app.korablikandroid.favourite.UserService
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.view.EmptyListView

class FavouriteActivity : AbstractTopActionBarActivity() {
    /**
     * Null until the first successful response, and replaced on every reload; null and empty are
     * handled alike and show the empty view.
     */
    private var productList: List<Product>? = null
    /**
     * Assigned only when a non-empty list arrives.
     */
    private lateinit var productAdapter: ProductListAdapter
    /**
     * Set in onCreateOptionsMenu; refreshTopMenuItems reads both menu fields, so calling it before
     * the menu is created throws UninitializedPropertyAccessException.
     */
    private lateinit var deleteMenuItem: MenuItem
    private lateinit var cartMenuItem: MenuItem
    private lateinit var productRecyclerView: RecyclerView
    private lateinit var emptyListView: EmptyListView

    /**
     * Window.requestFeature must run before any content is added to the window. Turning off the
     * shared-elements overlay draws shared elements inside the view hierarchy during transitions.
     */
    override fun initTransition() {
        super.initTransition()
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        window.setSharedElementsUseOverlay(false)
    }

    /**
     * The views must be looked up first, because initEmptyListView and initFavouriteData both use
     * emptyListView.
     */
    override fun onActivityCreated() {
        productRecyclerView =
            findViewById(R.id.activity_liked_list_content_recycler_view)
        emptyListView = findViewById(R.id.activity_liked_empty_list_view)
        // set texts
        initEmptyListView()
        initFavouriteData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9000 is the request code this class passes to startActivityForResult when opening login.
        // The reload runs when the login screen returns and a user id has since been set.
        if (requestCode == 9000) {
            if (App.getAppState().getAppSettings().userId != 0) {
                initFavouriteData()
            }
        }
    }

    /**
     * Both findItem results are forced with !!, so menu_liked must contain both ids or this
     * throws. The menu starts with cart shown and delete hidden; setShopCartItem and
     * refreshCartCount are inherited.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_liked, menu)
        deleteMenuItem = menu.findItem(R.id.menu_liked_action_delete)!!
        cartMenuItem = menu.findItem(R.id.menu_liked_action_shop_cart)!!
        refreshTopMenuItems(false)
        setShopCartItem(cartMenuItem)
        refreshCartCount()
        return true
    }

    /**
     * Both menu ids are reported as handled; any other item falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_liked_action_delete -> {
                true
            }
            R.id.menu_liked_action_shop_cart -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_liked
    }

    override fun provideActivityTitle(): String {
        return getString(R.string.i_liked)
    }

    /**
     * The empty view is hidden here and shown only later, by initProductRecyclerView, once there
     * is nothing to list.
     */
    private fun initEmptyListView() {
        emptyListView.emptyTitleText!!.setText(getString(R.string.no_products))
        emptyListView.emptyDescriptionText!!.setText(getString(R.string.here_will_be_liked_products))
        emptyListView.visibility = View.GONE
    }

    /**
     * Checks for a stored user id and session token, shows the progress view, and asks the catalog
     * service for favourites, handing it a subscriber. That subscriber routes errors to dialogs
     * and routes a login-required code to UserService, which reloads on success. Any other valid
     * response becomes the product list.
     */
    fun initFavouriteData() {
        showProgressLoadingView()
        val baseSubscriber = object : BaseSubscriber<DataWithErrorResponse<FavouritesListResponse>>() {
            override fun onGetError(exception: Throwable) {
                hideProgressLoadingView()
                DialogUtils.showServerErrorDialog(this@FavouriteActivity, this)
            }

            override fun onInternetError(exception: Throwable) {
                DialogUtils.showInternetErrorDialog(this@FavouriteActivity, this)
            }

            override fun repeatRequest() {
                // A retry requests favourites again.
                initFavouriteData()
            }

            // A null response or null data is turned into onGetError with a blank exception, so
            // the server error dialog appears. The login-required check is reached only when data
            // is present.
            override fun onGetData(resultData: DataWithErrorResponse<FavouritesListResponse>?) {
                if (resultData != null && resultData.data != null) {
                    hideProgressLoadingView()
                    if (resultData.errorCode == UserService.loginRequiredErrorCode) {
                        // On success this calls initFavouriteData again, which makes a fresh
                        // request. Both a user-data error and the fallback lambda passed to
                        // fetchUserWithLogin open the login screen.
                        val userResponseCallback = object : UserResponseCallback {
                            override fun onUserDataLoaded(userResponse: UserResponse) {
                                initFavouriteData()
                            }

                            override fun onUserDataError(
                                userDataErrorEnum: UserDataErrorEnum,
                                errorCode: Int,
                                errorMessage: String
                            ) {
                                goToLoginActivity()
                            }
                        }
                        UserService().fetchUserWithLogin(userResponseCallback) { goToLoginActivity() }
                    } else {
                        // The list is replaced before the recycler view is rebuilt, because
                        // initProductRecyclerView reads the field.
                        productList = resultData.data!!.favouriteProductList
                        initProductRecyclerView()
                    }
                } else {
                    onGetError(Exception())
                }
            }
        }
        val userId = App.getAppState().getAppSettings().userId
        // A user id of 0 means no signed-in user. The progress view is hidden and the user is sent
        // to login instead of making a request.
        if (userId == 0) {
            hideProgressLoadingView()
            goToLoginActivity()
            return
        }
        val sessionToken = App.getAppState().getAppSettings().userToken
        // A session token is required as well; without one the progress view is hidden and the
        // user is sent to login.
        if (!CommonUtils.isNotEmpty(sessionToken)) {
            hideProgressLoadingView()
            goToLoginActivity()
            return
        }
        // By this point both the id and the token are present; the response arrives in
        // baseSubscriber.onGetData.
        App.getAppState().getCatalogService().getFavourites(userId, sessionToken, baseSubscriber)
    }


    /**
     * A null or empty list only makes the empty view visible; otherwise it sets up a vertical
     * LinearLayoutManager and an adapter over productList.
     */
    private fun initProductRecyclerView() {
        if (productList != null && productList!!.isNotEmpty()) {
            val productRecyclerViewLayoutManager = LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
            productRecyclerView.layoutManager = productRecyclerViewLayoutManager
            // This tells RecyclerView that its own size does not change with the adapter contents,
            // so item changes do not force a full relayout.
            productRecyclerView.setHasFixedSize(true)

            // After any layout pass that finds no adapter or zero items, the empty view is shown,
            // so a list that empties later also shows the placeholder.
            productRecyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (productRecyclerView.adapter == null || productRecyclerView.adapter!!.itemCount == 0) {
                    emptyListView.visibility = View.VISIBLE
                }
            }
            productAdapter = ProductListAdapter(
                this, "", SourceType.favorites,
                2, productList
            )
            productRecyclerView.adapter = productAdapter
        } else {
            emptyListView.visibility = View.VISIBLE
        }
    }

    /**
     * Exactly one of the two items is visible at a time: true shows delete, and false shows the
     * cart.
     */
    private fun refreshTopMenuItems(isDeleteShow: Boolean) {
        if (isDeleteShow) {
            deleteMenuItem.isVisible = true
            cartMenuItem.isVisible = false
        } else {
            deleteMenuItem.isVisible = false
            cartMenuItem.isVisible = true
        }
    }


    /**
     * The request code 9000 must match the check in onActivityResult, or a returning login will
     * not trigger a reload.
     */
    fun goToLoginActivity() { // go to login
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.putExtra("extra_closeOn_success", true)
        startActivityForResult(loginIntent, 9000);
    }
}
