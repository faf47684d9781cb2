/*
 * Callback that receives a UniversalMap once the map is ready.
 */
package ru.norrilia.app.korablikandroid.fragments;

import ru.norrilia.app.korablikandroid.data.UniversalMap;

public interface OnMapReadyCallback {
    void onMapReady(UniversalMap map);
}
