/*
 * Callback that receives a single City once it has loaded.
 */
package ru.norrilia.app.korablikandroid.favourite;

import ru.norrilia.app.korablikandroid.data.City;

public interface CityCallback {

    void onCityLoaded(City city);

}
