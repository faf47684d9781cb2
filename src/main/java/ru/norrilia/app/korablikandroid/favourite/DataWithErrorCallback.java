/*
 * Callback that hands over a whole DataWithErrorResponse; errors arrive through the inherited
 * onUserDataError.
 */
package ru.norrilia.app.korablikandroid.favourite;

import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;

public interface DataWithErrorCallback extends UserDataErrorCallback {

    void onUserDataLoaded(DataWithErrorResponse response);

}
