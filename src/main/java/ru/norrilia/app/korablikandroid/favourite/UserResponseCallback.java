/*
 * Callback for a loaded UserResponse; errors arrive through the inherited onUserDataError.
 */
package ru.norrilia.app.korablikandroid.favourite;

import ru.norrilia.app.korablikandroid.data.response.UserResponse;

public interface UserResponseCallback extends UserDataErrorCallback {

    void onUserDataLoaded(UserResponse response);

}
