package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;

import com.google.android.gms.maps.model.e_2;

import d.a.g.a.e.a_2;
import d.a.g.a.e.c_2;
import d.a.g.a.e.e.b_2;

import ru.norrilia.app.korablikandroid.data.GoogleMapItem;

public class GoogleMapItemRenderer extends b_2<GoogleMapItem> implements c_2.c_3<GoogleMapItem>, c_2.d_2<GoogleMapItem>, c_2.f_2, c_2.g_2 {

    public GoogleMapItemRenderer(Context context, com.google.android.gms.maps.c_2 map, c_2 clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void R(a_2<GoogleMapItem> cluster, e_2 markerOptions) {
        super.R(cluster, markerOptions);

    }

    @Override
    protected void Q(GoogleMapItem item, e_2 markerOptions) {
        super.Q(item, markerOptions);
        // A positive resource id picks the item's own icon; zero or a negative value falls back to
        // the default marker drawable.
        if (item.getIconResourceId() > 0)
            markerOptions.y0(com.google.android.gms.maps.model.b_2.b(item.getIconResourceId()));
        else
            // default marker icon
            markerOptions.y0(com.google.android.gms.maps.model.b_2.b(2131230994));
    }

    /**
     * Returning false from these click callbacks leaves the event unconsumed, so the map's default
     * handling still runs.
     */
    @Override
    public boolean a(d.a.g.a.e.b_2 item) {
        return false;
    }

    @Override
    public void i(d.a.g.a.e.b_2 item) {

    }

    @Override
    public boolean h(a_2<GoogleMapItem> cluster) {
        return false;
    }

    @Override
    public void l(a_2<GoogleMapItem> cluster) {

    }
}
