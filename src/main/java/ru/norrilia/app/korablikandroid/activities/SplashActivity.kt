/*
 * Runs the startup screen: it starts the app settings load and, when that completes, either goes
 * straight on or first gets the user to choose a city. A city counts as chosen only when the saved
 * city id is above zero at the moment loading starts. Without one, it asks the location helper for
 * the last position, looks up nearby cities and offers the first in a dialog. A failed fix, a
 * denied permission, an empty list, a lookup error or the dialog's second choice each open the
 * city picker. Every path that ends with a city reaches goToMainActivity, which finishes this
 * screen.
 */
package ru.norrilia.app.korablikandroid.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.analytics.Analytics
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback
import ru.norrilia.app.korablikandroid.favourite.CityRepository
import ru.norrilia.app.korablikandroid.firebase.NotificationFirebaseMessagingService
import ru.norrilia.app.korablikandroid.location.LocationHelper
import ru.norrilia.app.korablikandroid.util.DialogUtils
import ru.norrilia.app.korablikandroid.util.PrefsHelper
import ru.norrilia.app.korablikandroid.contract.CityContract
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Boolean extra read by initDataFromExtras; false makes the screen return RESULT_OK to its
         * caller instead of opening MainActivity.
         */
        const val EXTRA_KEY_IS_OPEN_MAIN_AFTER_LOAD = "key_product_tag"
        const val SPLASH_SCREEN_BACKGROUND = "splash_screen_background_url"
    }

    /**
     * Request code handed to the location helper and matched in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    private val PERMISSIONS_RESULT_CODE_LOCATION = 1009

    /**
     * Stays true unless the extra is present, so a plain launch opens MainActivity.
     */
    private var isOpenMainAfterLoad = true
    private var locationDataService: LocationHelper? = null
    private var location: Location? = null
    private var selectCityActivityResultLauncher: ActivityResultLauncher<CityContractInput?>? = null
    private var progressBar: ProgressBar? = null

    private fun initDataFromExtras(bundle: Bundle?) {
        bundle ?: return
        if (bundle.containsKey(EXTRA_KEY_IS_OPEN_MAIN_AFTER_LOAD)) {
            isOpenMainAfterLoad = bundle.getBoolean(EXTRA_KEY_IS_OPEN_MAIN_AFTER_LOAD)
        }
    }

    private fun initLoadProcess() {
        //если не сохранен ID городаб значит он не выбран
        val isCityWasSaved: Boolean = App.getAppState().getAppSettings().getCityId() > 0
        App.getAppState().getAppSettings().startLoading(this, object : Subscriber<Any?> {
            override fun onSubscribe(d: Subscription) {}
            override fun onError(e: Throwable) {}
            override fun onNext(any: Any?) {}
            override fun onComplete() {
                if (!isCityWasSaved) {
                    selectCityByLocation()
                } else {
                    goToMainActivity()
                }
            }
        })
    }

    private fun initLocationDataService() {
        // Keeps one helper per activity instance, so repeated calls from selectCityByLocation and
        // the permission callback reuse it.
        if (locationDataService != null) return
        //инициализируем сервис Определения локации
        locationDataService = object : LocationHelper() {

            override fun onSuccessLocation(location: Location) {
                // Stored on the activity because findClosestCityAndShowDialog reads the
                // coordinates from this field, not from the callback argument.
                this@SplashActivity.location = location
                findClosestCityAndShowDialog()
            }

            override fun onFailLocation() {
                //открываем выбор городов
                selectCityActivityResultLauncher!!.launch(CityContractInput(false))
            }

        }
    }

    private fun initCityLauncher() {
        //экран выбора города
        selectCityActivityResultLauncher = registerForActivityResult(
            CityContract()
        ) { returnCity ->
            if (returnCity != null) {
                saveCityIdRefreshCityAndGoToMain(returnCity)
            } else {
                // A null result reopens the picker, so this screen only moves on once a city comes
                // back from it.
                selectCityActivityResultLauncher!!.launch(CityContractInput(false))
            }
        }
    }

    fun selectCityByLocation() {
        initLocationDataService()
        // The request code lets a permission prompt raised here be answered through
        // onRequestPermissionsResult, which calls this method again when access is granted.
        locationDataService!!.getLastLocation(this, PERMISSIONS_RESULT_CODE_LOCATION)
    }

    /** если разрешение выдали */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as when the prompt is cancelled, counts as a denial and
        // takes the fallback branch.
        if (requestCode == PERMISSIONS_RESULT_CODE_LOCATION) {
            //есть ли выданное разрешение
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectCityByLocation()
            } else {
                // The helper is built here if this instance has none yet, as after a recreation.
                initLocationDataService()
                locationDataService!!.onFailLocation()
            }
        }
    }

    private fun findClosestCityAndShowDialog() {
        // Coordinates are sent as strings built by concatenation, so a latitude of 55.75 becomes
        // "55.75".
        CityRepository().loadCitiesByLocation(
            this,
            "" + location!!.latitude,
            "" + location!!.longitude,
            object : CityDataCallback {

                override fun onCityDataLoaded(loadedCityList: List<City>) {
                    // Stops if the screen is already closing, so no dialog is attached to a
                    // finishing activity.
                    if (this@SplashActivity.isFinishing) return
                    // Only the first city is offered: for a list [A, B] the dialog names A, its
                    // first listener saves A and moves on, its second opens the picker.
                    if (loadedCityList.size > 0) {
                        DialogUtils.showClosestCityDialog(
                            this@SplashActivity,
                            loadedCityList[0],
                            { _, _ ->
                                saveCityIdRefreshCityAndGoToMain(loadedCityList[0])
                            },
                            { _, _ ->
                                selectCityActivityResultLauncher!!.launch(CityContractInput(false))
                            }
                        )
                    } else {
                        selectCityActivityResultLauncher!!.launch(CityContractInput(false))
                    }
                }

                override fun onCityDataError(errorCode: Int, errorMessage: String) {
                    selectCityActivityResultLauncher!!.launch(CityContractInput(false))
                }

            }
        )
    }

    private fun saveCityIdRefreshCityAndGoToMain(city: City) {
        App.getAppState().getAppSettings().setCity(city)
        goToMainActivity()
    }

    /**
     * Hides the progress bar only if onCreate has bound it, then either opens MainActivity or
     * hands RESULT_OK with an empty Intent back to the caller.
     */
    fun goToMainActivity() {
        //прячем загрузку
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
        //переходим на главную, если задан isOpenMainAfterLoad
        if (isOpenMainAfterLoad) {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        } else {
            setResult(Activity.RESULT_OK, Intent())
        }
        // Finishing in both branches takes the splash off the back stack, so Back from
        // MainActivity does not return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        initDataFromExtras(intent.extras)

        Analytics.sendScreen(this, getString(R.string.start_splash_screen))

        //получаем ссылки на вьюхи для показа загруки
        progressBar = findViewById(R.id.activity_splash_progressbar)

        PrefsHelper.clearExceptFirstOrder()

        NotificationFirebaseMessagingService.uploadTokenIfNeeded()

        //инициализация
        initCityLauncher()
        // The launcher is registered first because every fallback path calls it with !!, and
        // AndroidX only allows registerForActivityResult before the activity is started.
        initLoadProcess()
    }
}
