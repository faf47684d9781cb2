/*
 * Shows the details of one pickup point passed in as a Serializable extra. pvzPoint is loaded only
 * in provideActivityTitle, and the other methods read the field, so they depend on that method
 * having run first. Name, address, distance, type, hours and route are filled in synchronously,
 * and any empty field hides its row. The map loads asynchronously, and its callback adds one
 * marker and moves the camera. The route button opens an external map app at the point's
 * coordinates.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.adapter.MapInfoWindowHelper;
import ru.norrilia.app.korablikandroid.data.Coordinate;
import ru.norrilia.app.korablikandroid.data.Marker;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.UniversalMap;
import ru.norrilia.app.korablikandroid.fragments.OnMapReadyCallback;
import ru.norrilia.app.korablikandroid.fragments.UniversalMapFragment;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.FragmentUtils;

public class PvzInfoActivity extends AbstractTopActionBarActivity {

    /**
     * Extra key under which the caller passes a PvzPoint as a Serializable.
     */
    public static final String KEY_INTENT_PVZ = "key_intent_pvz";

    private PvzPoint pvzPoint;
    private UniversalMap universalMap;
    private Marker marker;
    private UniversalMapFragment universalMapFragment;

    private TextView shopNameText;
    private TextView addressText;
    private TextView distanceText;

    private ImageView pvzTypeImage;
    private TextView pvzTypeText;

    private ImageView workTimeImage;
    private TextView workTimeText;

    private LinearLayout routeLayout;
    private TextView routeTitleText;
    private TextView routeText;

    private RelativeLayout createRouteLayout;

    @Override
    public void onActivityCreated() {
        // Assigns the toolbar field inherited from the base activity.
        toolbar = findViewById(R.id.toolbar);
        shopNameText = findViewById(R.id.activity_pvz_info_address_name_text);
        addressText = findViewById(R.id.activity_pvz_info_address_text);
        distanceText = findViewById(R.id.activity_pvz_info_address_distance_text);

        pvzTypeImage = findViewById(R.id.activity_pvz_info_pvz_type_image);
        pvzTypeText = findViewById(R.id.activity_pvz_info_pvz_type_text);

        workTimeImage = findViewById(R.id.activity_pvz_info_work_time_image);
        workTimeText = findViewById(R.id.activity_pvz_info_work_time_text);

        routeLayout = findViewById(R.id.activity_pvz_info_route_layout);
        routeTitleText = findViewById(R.id.activity_pvz_info_route_title_text);
        routeText = findViewById(R.id.activity_pvz_info_route_text);

        createRouteLayout = findViewById(R.id.activity_pvz_info_create_route_layout);

        initMapFragment();

        // Runs once the map is ready. universalMap must be assigned before initMarker, which adds
        // the marker through it.
        universalMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(UniversalMap map) {
                universalMap = map;
                map.setMapStyle(PvzInfoActivity.this);

                // The info-window adapter gets a one-item list, which holds null if the extras
                // carried no point, because the list is built before the null check.
                List<PvzPoint> pvzPointsList = new ArrayList<>();
                pvzPointsList.add(pvzPoint);

                map.setMapInfoWindowAdapter(new MapInfoWindowHelper(PvzInfoActivity.this, pvzPointsList, null));

                if (pvzPoint == null) {
                    return;
                }

                initMarker();
                // The camera moves only when the point has a coordinate, as in initMarker.
                if (pvzPoint.getCoordinate() != null) {
                    map.moveCamera(pvzPoint.getCoordinate().getLatitude(),
                            pvzPoint.getCoordinate().getLongitude(), 10);
                }
            }
        });

        initMapItemViews();
        registerClickables();
    }

    /**
     * Inflates the shared menu only to hide its like item, so this screen shows no like action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_like, menu);

        MenuItem likeItem = menu.findItem(R.id.menu_like_item);
        likeItem.setVisible(false);

        return true;
    }

    @Override
    public String provideActivityTitle() {
        // The title is the point's name, or an empty string when no point was passed or the name
        // is empty.
        initDataFromExtras(getIntent().getExtras());

        if (pvzPoint != null && CommonUtils.isNotEmpty(pvzPoint.getName())) {
            return pvzPoint.getName();
        }

        return "";
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_pvz_info;
    }

    private void initDataFromExtras(Bundle extras) {
        if (extras == null) {
            return;
        }

        if (extras.containsKey(KEY_INTENT_PVZ)) {
            pvzPoint = (PvzPoint) extras.getSerializable(KEY_INTENT_PVZ);
        }
    }

    private void initDistanceView() {
        // Only a null distance hides the view. An empty string leaves it visible and blank.
        if (pvzPoint.getDistance() == null) {
            distanceText.setVisibility(View.GONE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(pvzPoint.getDistance());
        }
    }

    private void initMapFragment() {
        // The wrapper is created here, and its inner map fragment is placed into the container, so
        // getMapAsync is called on this wrapper.
        universalMapFragment = new UniversalMapFragment(this);

        FragmentUtils.replaceFragment(getSupportFragmentManager(),
                R.id.activity_pvz_info_map_container_layout,
                universalMapFragment.getMapFragment());
    }

    private void initMapItemViews() {
        // All the init methods below read pvzPoint without checking it, so they run only inside
        // this guard.
        if (pvzPoint != null) {
            shopNameText.setText(pvzPoint.getName());
            addressText.setText(pvzPoint.getAddress());

            initDistanceView();
            initRouteView();
            initWorkTimeView();
            initPvzTypeView();
        }
    }

    private void initMarker() {
        if (pvzPoint == null || pvzPoint.getCoordinate() == null) {
            return;
        }

        // Places a custom placemark at the point and tags the marker with the point, so code that
        // handles the marker can get back to its data.
        marker = universalMap.addMarker(pvzPoint.getCoordinate().getLatitude(),
                pvzPoint.getCoordinate().getLongitude(), R.drawable.placemark_nieostoki_1);
        marker.setTag(pvzPoint);
    }

    private void initPvzTypeView() {
        // An empty type hides both the icon and the text instead of showing a blank row.
        if (CommonUtils.isNotEmpty(pvzPoint.getType())) {
            pvzTypeText.setText(pvzPoint.getType());
        } else {
            pvzTypeImage.setVisibility(View.GONE);
            pvzTypeText.setVisibility(View.GONE);
        }
    }

    private void initRouteView() {
        String routeString = pvzPoint.getRoute();

        // Routes that are empty or contain "panoramas" hide the whole route section. Text with "<"
        // is escaped and then parsed, so the tags survive as literal text: "a<b>c" becomes
        // "a&lt;b&gt;c", then "a<b>c" again.
        if (CommonUtils.isNotEmpty(routeString) && !routeString.contains("panoramas")) {
            String routePrepared;

            if (routeString.contains("<")) {
                routePrepared = Html.fromHtml(Html.escapeHtml(routeString)).toString();
            } else {
                routePrepared = routeString;
            }

            routeText.setText(routePrepared);
        } else {
            routeLayout.setVisibility(View.GONE);
        }
    }

    private void initWorkTimeView() {
        if (CommonUtils.isNotEmpty(pvzPoint.getWorkTime())) {
            workTimeText.setText(pvzPoint.getWorkTime());
        } else {
            workTimeImage.setVisibility(View.GONE);
            workTimeText.setVisibility(View.GONE);
        }
    }

    private void registerClickables() {
        createRouteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMapIntent();
            }
        });
    }

    private void startMapIntent() {
        if (pvzPoint == null || pvzPoint.getCoordinate() == null) {
            return;
        }

        Coordinate coordinate = pvzPoint.getCoordinate();

        // Locale.ENGLISH makes the decimal separator a dot. %f gives six decimals, so 55.75 and
        // 37.62 produce "geo:0,0?z=13&q=55.750000,37.620000".
        Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?z=13&q=%f,%f", coordinate.getLatitude(), coordinate.getLongitude()));

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // Starts the intent only if some installed app can handle the geo URI, which avoids
        // ActivityNotFoundException. Otherwise the tap does nothing.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }
}
