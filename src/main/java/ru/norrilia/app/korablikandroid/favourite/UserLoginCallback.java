/*
 * Callback for a login result; LoginRetrySubscriber uses it to decide whether to repeat a request.
 */
package ru.norrilia.app.korablikandroid.favourite;

import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;

public interface UserLoginCallback extends UserDataErrorCallback {

    void onUserLoginLoaded(UserLoginResponse response);

}
