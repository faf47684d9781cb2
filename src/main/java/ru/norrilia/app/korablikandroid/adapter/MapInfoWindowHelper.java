/*
 * Builds the popup shown above a map marker and handles taps on it, for either Google or Huawei
 * maps. Each constructor stores a list of stores or of pickup points, then creates one info-window
 * adapter and one click listener for the provider that ServiceAvailability reports. Both wrap the
 * provider's marker in the app's Marker type and call createInfoWindowView or handleMarkerClick. A
 * marker is matched to its list entry by exact coordinate equality. The views of the most recently
 * built popup are kept in fields, and the fill and distance methods write into them.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.PvzInfoActivity;
import ru.norrilia.app.korablikandroid.activities.PvzListActivity;
import ru.norrilia.app.korablikandroid.activities.StoreInfoActivity;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.data.LatLng;
import ru.norrilia.app.korablikandroid.data.Marker;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.data.Store;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.ServiceAvailability;

/**
 * Класс для настройки отображения маркеров на карте независимо от провайдера карт (Google/Huawei).
 * Работает на основе класса {@link Marker}.
 */
public class MapInfoWindowHelper {
    /**
     * Besides inflating views and starting screens, the activity is type-checked to choose the
     * click behaviour and to read choose mode.
     */
    private Activity activity;
    private List<Store> storeList;
    private List<PvzPoint> pvzList;
    private PvzSelectionListener pvzSelectionListener;

    /**
     * Only the pair for the detected provider is created; the other pair stays null, so callers
     * must use the getters for the provider in use.
     */
    private GoogleMap.InfoWindowAdapter googleInfoWindowAdapter;
    private GoogleMap.OnInfoWindowClickListener googleInfoWindowClickListener;
    private HuaweiMap.InfoWindowAdapter huaweiInfoWindowAdapter;
    private HuaweiMap.OnInfoWindowClickListener huaweiInfoWindowClickListener;

    /**
     * These fields point at the views of the last popup built by createInfoWindowView and stay
     * null until the first popup is created.
     */
    private ImageView metroLineColorIcon;
    private TextView nameText;
    private TextView addressText;
    private TextView metroLineNameText;
    private TextView distanceText;
    private ConstraintLayout contentLayout;
    private ImageView arrowImage;

    /**
     * Конструктор для работы с магазинами
     */
    public MapInfoWindowHelper(Activity activity, List<Store> storeList) {
        // The store constructor leaves pvzList and pvzSelectionListener null, which steers
        // createInfoWindowView and handleMarkerClick into their store branches.
        this.activity = activity;
        this.storeList = storeList;

        setupInfoWindowAdapter();
        setupInfoWindowClickListener();
    }

    /**
     * Конструктор для работы с ПВЗ
     */
    public MapInfoWindowHelper(Activity activity, List<PvzPoint> pvzList, PvzSelectionListener pvzSelectionListener)
    {
        // storeList stays null here, so this instance works in pickup-point mode.
        this.activity = activity;
        this.pvzList = pvzList;
        this.pvzSelectionListener = pvzSelectionListener;

        // Runs after the fields are assigned because provider detection reads activity.
        setupInfoWindowAdapter();
        setupInfoWindowClickListener();
    }
    private View createInfoWindowView(Marker marker) {
        // A fresh view is inflated on every call, and it is returned from getInfoWindow, so this
        // layout forms the whole popup.
        View v = View.inflate(activity, R.layout.map_shop_info, null);
        metroLineColorIcon = v.findViewById(R.id.ivRvMetroLineColor);
        nameText = (TextView) v.findViewById(R.id.map_pvz_info_name_text);
        addressText = (TextView) v.findViewById(R.id.map_pvz_info_address_text);
        metroLineNameText = (TextView)v.findViewById(R.id.tvRvMetroLineName);
        distanceText = (TextView) v.findViewById(R.id.map_pvz_info_distance_text);
        contentLayout = (ConstraintLayout) v.findViewById(R.id.map_pvz_info_content_layout);
        arrowImage = (ImageView) v.findViewById(R.id.map_pvz_info_arrow_image);

        // The tag-based fill runs first. When a list is present, the coordinate lookup below
        // overwrites that fill and also decides whether the content area is shown.
        if (marker.getTag() != null && marker.getTag() instanceof Store) {
            fillStoreInfo((Store) marker.getTag());
        } else if (marker.getTag() != null && marker.getTag() instanceof PvzPoint) {
            fillPvzInfo((PvzPoint) marker.getTag());
        }

        // If no list entry sits at the marker's position, the content area is hidden and the popup
        // shows no details.
        if (storeList != null) {
            // магазин
            Store store = findStoreAt(marker.getPosition());
            if (store != null) {
                contentLayout.setVisibility(View.VISIBLE);
                fillStoreInfo(store);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        } else if (pvzList != null) {
            // ПВЗ
            PvzPoint pvz = findPvzAt(marker.getPosition());
            if (pvz != null) {
                contentLayout.setVisibility(View.VISIBLE);
                fillPvzInfo(pvz);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }

        return v;
    }
    private void handleMarkerClick(Marker marker) {
        // What a tap does depends on the hosting screen, and in any other activity it does
        // nothing. In choose mode a store is returned to the caller and a pickup point goes to the
        // listener; otherwise the item's info screen opens. A pickup point also opens its info
        // screen when no listener was given.
        if (activity instanceof StoreListActivity) {
            if (storeList != null) {
                StoreListActivity storeListActivity = (StoreListActivity) activity;

                Store store = findStoreAt(marker.getPosition());
                if (storeListActivity.isChooseMode()) {
                    storeListActivity.returnDataToCaller(store);
                } else {
                    openStoreInfo(store);
                }
            }
        } else if (activity instanceof PvzListActivity) {
            if (pvzList != null) {
                PvzListActivity pvzListActivity = (PvzListActivity) activity;

                PvzPoint pvz = findPvzAt(marker.getPosition());
                if (pvzListActivity.isChooseMode() && pvzSelectionListener != null) {
                    pvzSelectionListener.onPvzSelected(pvz);
                } else {
                    openPvzInfo(pvz);
                }
            }
        }
    }

    private PvzPoint findPvzAt(LatLng coordinate) {
        if (coordinate == null) {
            return null;
        }

        double latitude = coordinate.latitude;
        double longitude = coordinate.longitude;

        for (PvzPoint item : pvzList) {
            if (item != null && item.getCoordinate() != null) {
                // Uses exact double comparison, so the marker must carry the very same coordinate
                // values as the list entry. Entries that are null or lack a coordinate are
                // skipped, and the first match wins. pvzList must be non-null, which both callers
                // check first.
                if (latitude == item.getCoordinate().getLatitude() && longitude == item.getCoordinate().getLongitude()) {
                    return item;
                }
            }
        }

        return null;
    }

    private Store findStoreAt(LatLng coordinate) {
        if (coordinate == null) {
            return null;
        }

        double latitude = coordinate.latitude;
        double longitude = coordinate.longitude;

        for (Store item : storeList) {
            if (item != null && item.getCoordinate() != null) {
                // Same exact matching as findPvzAt, applied to storeList.
                if (latitude == item.getCoordinate().getLatitude() && longitude == item.getCoordinate().getLongitude()) {
                    return item;
                }
            }
        }

        return null;
    }

    private void openPvzInfo(PvzPoint pvz) {
        Intent intent = new Intent(activity, PvzInfoActivity.class);
        Bundle bundle = new Bundle();

        // The whole point is passed as a Serializable extra under this key.
        bundle.putSerializable("key_intent_pvz", pvz);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    private void openStoreInfo(Store store) {
        Intent intent = new Intent(activity, StoreInfoActivity.class);
        Bundle bundle = new Bundle();

        // The whole store is passed as a Serializable extra under this key.
        bundle.putSerializable("key_intent_shop", store);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
    private void setupInfoWindowAdapter() {
        // Any result other than HMS_ENABLED falls back to Google Maps.
        if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) { // карты Huawei
            huaweiInfoWindowAdapter = new HuaweiMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(com.huawei.hms.maps.model.Marker marker) {
                    return createInfoWindowView(new Marker(marker));
                }

                @Override
                public View getInfoContents(com.huawei.hms.maps.model.Marker marker) {
                    // getInfoWindow always supplies a view, and the maps SDK asks for contents
                    // only when that view is null, so this null has no effect.
                    return null;
                }
            };
        } else {
            googleInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                    return createInfoWindowView(new Marker(marker));
                }

                @Override
                public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                    return null;
                }
            };
        }
    }

    private void setupInfoWindowClickListener() {
        if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) { // карты Huawei
            huaweiInfoWindowClickListener = new HuaweiMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.huawei.hms.maps.model.Marker marker) {
                    Marker marker1 = new Marker(marker);
                    handleMarkerClick(marker1);
                }
            };
        } else {
            googleInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                    Marker marker1 = new Marker(marker);
                    handleMarkerClick(marker1);
                }
            };
        }
    }

    private void fillPvzInfo(PvzPoint pvz) {
        // Does nothing when no popup has been inflated yet or when pvz is null. Pickup points
        // carry no metro data, so both metro views are hidden.
        if (nameText != null && pvz != null) {
            nameText.setText(pvz.getName());
            addressText.setText(pvz.getAddress());
            metroLineNameText.setVisibility(View.GONE);
            metroLineColorIcon.setVisibility(View.GONE);
            setPvzDistance(pvz);
            arrowImage.setVisibility(View.VISIBLE);

            // The arrow is hidden only when the host is a StoreListActivity in choose mode; no
            // other activity hides it.
            if (activity instanceof StoreListActivity) {
                StoreListActivity storeListActivity = (StoreListActivity) activity;

                if (storeListActivity.isChooseMode()) {
                    arrowImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void fillStoreInfo(Store store) {
        if (nameText != null && store != null) {
            nameText.setText(store.getName());
            addressText.setText(store.getAddress());

            if (CommonUtils.isNotEmpty(store.getMetro())) { // если есть станция метро
                metroLineColorIcon.setVisibility(View.VISIBLE);
                metroLineNameText.setVisibility(View.VISIBLE);
                metroLineNameText.setText(store.getMetro());

                // рисуем иконку линии метро
                Drawable metroIconBackground;
                // mutate gives this drawable its own state, so the colour filter does not tint
                // other users of the same shape resource.
                metroIconBackground = ContextCompat.getDrawable(activity, R.drawable.shape_metro_line).mutate();
                // SRC_IN keeps the shape's alpha and replaces its colour with the line colour.
                // Color.parseColor throws IllegalArgumentException if the stored code is not a
                // valid colour string.
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(store.getMetroLineColorCode()), PorterDuff.Mode.SRC_IN);
                metroIconBackground.setColorFilter(colorFilter);

                metroLineColorIcon.setImageDrawable(metroIconBackground);
            } else { // если не указана станция метро, то скрываем текст и иконку
                metroLineNameText.setVisibility(View.GONE);
                metroLineColorIcon.setVisibility(View.GONE);
            }

            setStoreDistance(store);
            arrowImage.setVisibility(View.VISIBLE);

            // Same choose-mode rule as for pickup points.
            if (activity instanceof StoreListActivity) {
                StoreListActivity storeListActivity = (StoreListActivity) activity;

                if (storeListActivity.isChooseMode()) {
                    arrowImage.setVisibility(View.GONE);
                }
            }
        }
    }

    // region геттеры/сеттеры
    public GoogleMap.InfoWindowAdapter getGoogleInfoWindowAdapter() {
        return googleInfoWindowAdapter;
    }

    public GoogleMap.OnInfoWindowClickListener getGoogleInfoWindowClickListener() {
        return googleInfoWindowClickListener;
    }

    public HuaweiMap.InfoWindowAdapter getHuaweiInfoWindowAdapter() {
        return huaweiInfoWindowAdapter;
    }

    public HuaweiMap.OnInfoWindowClickListener getHuaweiInfoWindowClickListener() {
        return huaweiInfoWindowClickListener;
    }

    public void setPvzDistance(PvzPoint pvz) {
        // Public, so the distance on the current popup can be refreshed later; it returns silently
        // if no popup exists yet. A null distance hides the field instead of showing it blank, and
        // pvz itself must be non-null.
        if (distanceText == null) return;
        if (pvz.getDistance() == null) {
            distanceText.setVisibility(View.GONE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(pvz.getDistance());
        }
    }

    public void setStoreDistance(Store store) {
        // Same rule as setPvzDistance; store must be non-null.
        if (distanceText == null) return;
        if (store.getDistance() == null) {
            distanceText.setVisibility(View.GONE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(store.getDistance());
        }
    }
    // endregion
}
