/*
 * Error method inherited by the user data callbacks, giving an error kind, a numeric code and a
 * message.
 */
package ru.norrilia.app.korablikandroid.favourite;

import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;

public interface UserDataErrorCallback {

    void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message);

}
