/*
 * Callback for a city list, with its own error method that takes an int error type.
 */
package ru.norrilia.app.korablikandroid.favourite;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.City;

public interface CityDataCallback {
    void onCityDataLoaded(List<City> response);
    void onCityDataError(int errorType, String errorMessage);
}
