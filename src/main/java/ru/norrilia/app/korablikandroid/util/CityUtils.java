/*
 * Looks up and builds City entries for city lists: findCityByName scans a list for an exact name
 * match, and createAllCitiesOption makes a City holding only the localized all_cities label.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.City;

public class CityUtils {
    /**
     * Returns the first city whose name equals cityName exactly (case-sensitive). Null entries and
     * cities with empty names are skipped, and null comes back when nothing matches or the list is
     * empty.
     */
    public static City findCityByName(String cityName, List<City> cities) {
        for(City city : cities) {
            if(city != null && CommonUtils.isNotEmpty(city.getName()) && city.getName().equals(cityName)) {
                return city;
            }
        }
        return null;
    }

    public static City createAllCitiesOption(Context context) {
        City allCitiesOption = new City();
        allCitiesOption.setName(context.getString(R.string.all_cities));
        return allCitiesOption;
    }
}
