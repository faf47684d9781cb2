/*
 * Shows one store passed as a Serializable extra: its name as the title, text details, a dialable
 * phone and a map with a marker. The store is read from the extras only inside
 * provideActivityTitle, so the rest of the screen sees it only if that method has run first.
 * onActivityCreated binds the views, creates the map fragment and fills the text views at once,
 * while styling, the marker and the camera move wait for the asynchronous map callback. A null
 * store leaves the text views with their layout content and the map without a marker.
 */
package ru.norrilia.app.korablikandroid.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import java.util.ArrayList
import java.util.Locale

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.adapter.MapInfoWindowHelper
import ru.norrilia.app.korablikandroid.data.Marker
import ru.norrilia.app.korablikandroid.data.Store
import ru.norrilia.app.korablikandroid.data.UniversalMap
import ru.norrilia.app.korablikandroid.fragments.UniversalMapFragment
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.FragmentUtils

class StoreInfoActivity : AbstractTopActionBarActivity() {

    companion object {
        const val KEY_INTENT_SHOP = "key_intent_shop"
    }

    private var store: Store? = null

    /**
     * Marker added for the store once the map is ready; its tag holds the store object.
     */
    private var marker: Marker? = null

    //вьюхи
    private var universalMap: UniversalMap? = null
    private var universalMapFragment: UniversalMapFragment? = null
    private var metroColorImage: ImageView? = null
    private var shopNameText: TextView? = null
    private var addressText: TextView? = null
    private var metroNameText: TextView? = null
    private var distanceText: TextView? = null
    private var workTimeImage: ImageView? = null
    private var workTimeText: TextView? = null
    private var routeLayout: LinearLayout? = null
    private var routeTitleText: TextView? = null
    private var routeText: TextView? = null
    private var phoneImage: ImageView? = null
    private var phoneText: TextView? = null
    private var createRouteLayout: RelativeLayout? = null

    private fun initDataFromExtras(extrasBundle: Bundle?) {
        extrasBundle ?: return
        if (extrasBundle.containsKey(KEY_INTENT_SHOP)) {
            // The extra must hold a Store or the cast throws; an absent key or a null bundle
            // leaves store null.
            store = extrasBundle.getSerializable(KEY_INTENT_SHOP) as Store?
        }
    }

    private fun initMapFragment() {
        // The wrapper supplies the Android fragment that replaceFragment puts into the map
        // container.
        universalMapFragment = UniversalMapFragment(this)
        FragmentUtils.replaceFragment(
            supportFragmentManager,
            R.id.activity_store_info_map_container_layout, universalMapFragment!!.getMapFragment()
        )
    }

    private fun initMarker() {
        // Runs only inside the map-ready callback, since universalMap is null until then; a store
        // without coordinates gets no marker.
        if (store != null && store!!.coordinate != null) {
            marker = universalMap!!.addMarker(
                store!!.coordinate.latitude, store!!.coordinate.longitude,
                R.drawable.ic_hastag_dark
            )
            marker!!.tag = store
        }
    }

    private fun initPhoneText() {
        if (store == null) {
            return
        }
        // An empty phone leaves the layout text in place, and the dial listeners use whatever text
        // is shown.
        if (CommonUtils.isNotEmpty(store!!.phone)) {
            phoneText!!.text = store!!.phone
        }
    }

    private fun initMapItemViews() {
        if (store == null) {
            return
        }
        shopNameText!!.text = store!!.name
        addressText!!.text = store!!.address

        // These four helpers dereference store with !!, so they rely on the null check at the top
        // of this method.
        initDistanceView()
        initMetroViews()
        initRouteView()
        initWorkTimeView()
    }

    private fun initMetroViews() {
        if (CommonUtils.isNotEmpty(store!!.metro)) {
            metroNameText!!.text = store!!.metro
            // The code goes through Color.parseColor, so it must be a form such as "#FF0000"; any
            // other string throws IllegalArgumentException.
            if (store!!.metroLineColorCode != null) {
                var drawable = ContextCompat.getDrawable(this, R.drawable.shape_metro_line)
                // Mutating gives this view its own drawable state, so the tint does not reach
                // other drawables loaded from the same resource.
                drawable = drawable!!.mutate()
                // SRC_IN keeps the shape's alpha and replaces its colour with the line colour.
                drawable.setColorFilter(
                    PorterDuffColorFilter(Color.parseColor(store!!.metroLineColorCode), PorterDuff.Mode.SRC_IN)
                )
                metroColorImage!!.setImageDrawable(drawable)
            }
        } else {
            // Without a metro name both the colour mark and the name are hidden.
            metroColorImage!!.visibility = View.GONE
            metroNameText!!.visibility = View.GONE
        }
    }

    private fun initDistanceView() {
        // Only null hides the distance; any other value, even an empty string, is shown as it is.
        if (store!!.distance == null) {
            distanceText!!.visibility = View.GONE
        } else {
            distanceText!!.visibility = View.VISIBLE
            distanceText!!.text = store!!.distance
        }
    }

    private fun initWorkTimeView() {
        // An empty work time hides both the icon and the text.
        if (!CommonUtils.isNotEmpty(store!!.workTime)) {
            workTimeImage!!.visibility = View.GONE
            workTimeText!!.visibility = View.GONE
        } else {
            workTimeText!!.text = store!!.workTime
        }
    }

    private fun initRouteView() {
        val route = store!!.route
        // The whole route block is hidden when the route is empty or mentions "panoramas".
        if (!CommonUtils.isNotEmpty(route) || route!!.contains("panoramas")) {
            routeLayout!!.visibility = View.GONE
        } else {
            // Escaping before parsing turns markup into literal text: "<b>Exit 2</b>" is escaped
            // to "&lt;b&gt;Exit 2&lt;/b&gt;", which fromHtml decodes back, so the tags show as
            // characters rather than bold text.
            val loadedRoute = if (route.contains("<")) {
                //экранируем разметку
                HtmlCompat.fromHtml(Html.escapeHtml(route), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                route
            }
            routeText!!.text = loadedRoute
        }
    }

    private fun registerClickables() {
        phoneImage!!.setOnClickListener {
            // The number comes from the displayed text, so "+7 999" gives "tel:+7 999";
            // ACTION_DIAL only opens the dialer prefilled and places no call.
            val uri = Uri.parse("tel:" + phoneText!!.text)
            startActivity(Intent(Intent.ACTION_DIAL, uri))
        }
        phoneText!!.setOnClickListener {
            val uri = Uri.parse("tel:" + phoneText!!.text)
            startActivity(Intent(Intent.ACTION_DIAL, uri))
        }
        createRouteLayout!!.setOnClickListener { startMapIntent() }
    }

    private fun startMapIntent() {
        // Without a store or coordinates the route button does nothing.
        val coordinate = store?.coordinate ?: return
        // Locale.ENGLISH keeps a dot as the decimal separator and %f prints six decimals, so
        // 55.75, 37.62 becomes "geo:0,0?z=13&q=55.750000,37.620000", a pin query at zoom 13.
        val geoString = String.format(
            Locale.ENGLISH, "geo:0,0?z=13&q=%f,%f",
            coordinate.latitude, coordinate.longitude
        )
        val geoUri = Uri.parse(geoString)
        val mapIntent = Intent(Intent.ACTION_VIEW, geoUri)
        // Starting only when some app handles the geo URI avoids ActivityNotFoundException;
        // otherwise the tap is ignored.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
    }

    public override fun onActivityCreated() {
        toolbar = findViewById(R.id.toolbar)
        metroColorImage = findViewById(R.id.activity_store_info_address_metro_color_image)
        shopNameText = findViewById(R.id.activity_store_info_address_name_text)
        addressText = findViewById(R.id.activity_store_info_address_text)
        metroNameText = findViewById(R.id.activity_store_info_address_metro_name_text)
        distanceText = findViewById(R.id.activity_store_info_address_distance_text)
        workTimeImage = findViewById(R.id.activity_store_info_work_time_image)
        workTimeText = findViewById(R.id.activity_store_info_work_time_text)
        routeLayout = findViewById(R.id.activity_store_info_route_layout)
        routeTitleText = findViewById(R.id.activity_store_info_route_title_text)
        routeText = findViewById(R.id.activity_store_info_route_text)
        phoneImage = findViewById(R.id.activity_store_info_phone_image)
        phoneText = findViewById(R.id.activity_store_info_phone_text)
        createRouteLayout = findViewById(R.id.activity_store_info_create_route_layout)

        //телефон
        initPhoneText()

        //инициализируем главную карту
        initMapFragment()
        // The callback runs later, after initMapItemViews and registerClickables below have
        // already filled and wired the views.
        universalMapFragment!!.getMapAsync { map ->

            //разукрашиваем карту
            universalMap = map
            universalMap!!.setMapStyle(this@StoreInfoActivity)

            //задаем свой балун
            val storeList = ArrayList<Store?>()
            storeList.add(store)

            universalMap!!.setMapInfoWindowAdapter(MapInfoWindowHelper(this@StoreInfoActivity, storeList))

            // Without a store the map stays styled but has no marker and keeps its default camera.
            if (store == null) {
                return@getMapAsync
            }

            //метка на текущем магазине
            initMarker()

            //переезжаем на позицию магазина
            val coordinate = store!!.coordinate ?: return@getMapAsync
            // Zoom 10 here is wider than the zoom 13 sent to external map apps.
            universalMap!!.moveCamera(
                coordinate.latitude, coordinate.longitude, 10.0f
            )

        }

        //другие вьюхи
        initMapItemViews()
        registerClickables()
    }

    override fun provideActivityTitle(): String {
        // Extras are parsed only here, so store is set as a side effect of building the title.
        initDataFromExtras(intent.extras)
        // A missing store or an empty name gives an empty title.
        return if (store != null && CommonUtils.isNotEmpty(store!!.name)) {
            store!!.name
        } else ""
    }

    override fun provideRootLayout(): Int {
        return R.layout.activity_store_info
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_like, menu)
        // The like menu is inflated but its like item is hidden, so no like action appears.
        menu.findItem(R.id.menu_like_item).isVisible = false
        return true
    }
}
