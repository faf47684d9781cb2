/*
 * Adds and removes a product from the signed-in user's favourites through the catalog service, and
 * turns each server reply into feedback on screen. A public add or remove call reads the user id
 * and token from app settings, shows a progress indicator and hands a callback object to the
 * service. That callback hides progress and then takes one of three paths. On success it tells the
 * caller's FavouriteCallback and shows a snackbar; on failure it shows an error dialog whose retry
 * calls the same helper method again; on the login-required code it reloads the user and retries.
 * The removed snackbar's undo action goes back through addFavourite, so an undo follows the same
 * path as a fresh add.
 */
package ru.norrilia.app.korablikandroid.favourite

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.activities.FavouriteActivity
import ru.norrilia.app.korablikandroid.activities.LoginActivity
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse
import ru.norrilia.app.korablikandroid.data.response.UserResponse
import ru.norrilia.app.korablikandroid.network.BaseSubscriber
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.SnackbarUtils

class FavouriteHelper {
    private fun openFavouriteActivity(context: Context) {
        context.startActivity(Intent(context, FavouriteActivity::class.java))
    }

    /**
     * Unlike openFavouriteActivity, this needs an Activity and adds the boolean extra
     * extra_closeOn_success set to true; LoginActivity decides what that extra does.
     */
    private fun openLoginActivity(activity: Activity) {
        val favouriteIntent = Intent(activity, LoginActivity::class.java)
        favouriteIntent.putExtra("extra_closeOn_success", true)
        activity.startActivity(favouriteIntent)
    }

    private fun showAddedSnackbar(activity: Activity) {
        SnackbarUtils.showDefaultActionSnackbar(
            activity.window.decorView.rootView, activity.getString(R.string.product_added_in_favorite),
            activity.getString(R.string.show)
        ) { openFavouriteActivity(activity) }
    }

    /**
     * The undo action re-adds the same product with the same listener, so a successful undo ends
     * in onFavouriteAdded and the added snackbar.
     */
    private fun showRemovedSnackbar(activity: AppCompatActivity, product: Product?,
                                    onFavouriteChangeListener: FavouriteCallback) {
        SnackbarUtils.showDefaultActionSnackbar(
            activity.window.decorView.rootView, activity.getString(R.string.product_removed_from_favorite),
            activity.getString(R.string.undo)
        ) { addFavourite(activity, product, onFavouriteChangeListener) }
    }

    /**
     * A user id of 0 is treated as no signed-in user, so the login screen opens and no request is
     * sent. With an empty token nothing happens at all: no progress is shown and the listener is
     * never called. The callback is built before these checks, even when it goes unused.
     */
    fun addFavourite(activity: AppCompatActivity, product: Product?, onFavouriteChangeListener: FavouriteCallback) {
        val androidFavouriteCallback = AddFavouriteCallback(activity, this, product, onFavouriteChangeListener)
        val userId = App.getAppState().appSettings.userId
        if (userId == 0) {
            openLoginActivity(activity)
            return
        }
        val token = App.getAppState().appSettings.userToken
        if (CommonUtils.isNotEmpty(token)) {
            CommonUtils.showProgress(activity)
            App.getAppState().catalogService.addToFavourites(activity, userId, token, product, androidFavouriteCallback)
        }
    }

    /**
     * Unlike addFavourite, a user id of 0 returns silently without opening the login screen. An
     * empty token likewise sends nothing and shows no progress.
     */
    fun removeFavourite(activity: AppCompatActivity, product: Product?, onFavouriteChangeListener: FavouriteCallback) {
        val removeFavouriteCallback = RemoveFavouriteCallback(activity, this, product, onFavouriteChangeListener)
        val userId = App.getAppState().appSettings.userId
        if (userId == 0) {
            return
        }
        val token = App.getAppState().appSettings.userToken
        if (CommonUtils.isNotEmpty(token)) {
            CommonUtils.showProgress(activity)
            App.getAppState().catalogService
                .removeFromFavourites(userId, token, product, removeFavouriteCallback)
        }
    }

    /**
     * Holds every argument needed to repeat the add. Retry dialogs and the login-required path
     * call helper.addFavourite again with them, and each of those calls creates a fresh callback.
     */
    class AddFavouriteCallback(private val activity: AppCompatActivity, private val helper: FavouriteHelper, private val product: Product?, private val onFavouriteChangeListener: FavouriteCallback) : BaseSubscriber<DataWithErrorResponse<*>>() {
        override fun onGetError(exception: Throwable) {
            CommonUtils.hideProgress(activity)
            // Passing this lets the dialog's retry reach repeatRequest.
            DialogUtils.showServerErrorDialog(activity, this)
        }

        override fun onInternetError(exception: Throwable) {
            CommonUtils.hideProgress(activity)
            DialogUtils.showInternetErrorDialog(activity, this@AddFavouriteCallback)
        }

        override fun repeatRequest() {
            helper.addFavourite(activity, product, onFavouriteChangeListener)
        }

        override fun onGetData(resultData: DataWithErrorResponse<*>?) {
            CommonUtils.hideProgress(activity)
            // The login-required code is tested before the generic error check. It is also
            // nonzero, so without this order it would go to the server error dialog.
            if (resultData != null && resultData.getErrorCode() == UserService.loginRequiredErrorCode) {
                // Reload the user, then retry; otherwise fall back to the login screen
                val userService = UserService()
                // If the user reloads, the whole add is retried from the start. On a user data
                // error, and in the trailing lambda, the login screen opens instead.
                userService.fetchUserWithLogin(object : UserResponseCallback {
                    override fun onUserDataLoaded(userResponse: UserResponse) {
                        helper.addFavourite(activity, product, onFavouriteChangeListener)
                    }

                    override fun onUserDataError(userDataErrorEnum: UserDataErrorEnum, errorCode: Int, errorMessage: String) {
                        helper.openLoginActivity(activity)
                    }
                }) { helper.openLoginActivity(activity) }
            } else if (resultData == null || resultData.getErrorCode() != 0) {
                // A null body or any other nonzero code counts as a server error. onGetError hides
                // progress again and shows the dialog with retry.
                onGetError(Exception())
            } else {
                // Only error code 0 reaches this point. The caller is told first, then the
                // snackbar offers to open the favourites screen.
                onFavouriteChangeListener.onFavouriteAdded()
                helper.showAddedSnackbar(activity)
            }
        }

    }

    /**
     * Same shape as AddFavouriteCallback, but its retry and reload paths call removeFavourite.
     */
    class RemoveFavouriteCallback(private val activity: AppCompatActivity, private val helper: FavouriteHelper, private val product: Product?, private val onFavouriteChangeListener: FavouriteCallback) : BaseSubscriber<DataWithErrorResponse<*>>() {
        override fun onGetError(exception: Throwable) {
            CommonUtils.hideProgress(activity)
            DialogUtils.showServerErrorDialog(activity, this)
        }

        override fun onInternetError(exception: Throwable) {
            CommonUtils.hideProgress(activity)
            DialogUtils.showInternetErrorDialog(activity, this@RemoveFavouriteCallback)
        }

        override fun repeatRequest() {
            helper.removeFavourite(activity, product, onFavouriteChangeListener)
        }

        override fun onGetData(resultData: DataWithErrorResponse<*>?) {
            CommonUtils.hideProgress(activity)
            // && binds tighter than ||, so this reads as: null, or a code that is neither 0 nor
            // the login-required code. Example: code 5 goes to the error dialog, while code 0 or
            // the login-required code goes to the else branch.
            if (resultData == null || resultData.getErrorCode() != 0 && resultData.getErrorCode() != UserService.loginRequiredErrorCode) {
                onGetError(Exception())
            } else {
                // resultData is non-null here, so this check only separates the login-required
                // code from 0.
                if (resultData != null && resultData.getErrorCode() == UserService.loginRequiredErrorCode) {
                    // Reload the user, then retry; otherwise fall back to the login screen
                    val userService = UserService()
                    userService.fetchUserWithLogin(object : UserResponseCallback {
                        override fun onUserDataLoaded(userResponse: UserResponse) {
                            helper.removeFavourite(activity, product, onFavouriteChangeListener)
                        }

                        override fun onUserDataError(userDataErrorEnum: UserDataErrorEnum, errorCode: Int, errorMessage: String) {
                            helper.openLoginActivity(activity)
                        }
                    }) { helper.openLoginActivity(activity) }
                } else {
                    // On success the snackbar's undo calls addFavourite with the same product and
                    // listener.
                    onFavouriteChangeListener.onFavouriteDeleted()
                    helper.showRemovedSnackbar(activity, product, onFavouriteChangeListener)
                }
            }
        }
    }
}
