/*
 * Extends BaseSubscriber so that a request can log in again from stored credentials and then call
 * repeatRequest. The two protected overloads choose between two modes. Silent mode never notifies
 * anyone. Callback mode reports through NeedLoginCallback when re-login cannot go ahead. A failed
 * login clears the stored user data in silent mode, and in callback mode only when a callback was
 * given.
 */
package ru.norrilia.app.korablikandroid.network;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.favourite.NeedLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserLoginCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.CryptoUtils;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;

public abstract class LoginRetrySubscriber <T> extends BaseSubscriber <T> {

    protected void loginUserAndRepeatRequest(boolean silent) {
        loginUserAndRepeatRequest(silent,null);
    }

    protected void loginUserAndRepeatRequest(NeedLoginCallback callback) {
        loginUserAndRepeatRequest(false,callback);
    }

    // Logs in again with the stored credentials and repeats the request on success
    private void loginUserAndRepeatRequest(final boolean silent, final NeedLoginCallback callback) {
        String loginString = PrefsHelper.getString("loginString");
        String clientPass = PrefsHelper.getString("clientPass");
        // The stored password is used decrypted when decryption yields a non-empty value, and as
        // stored otherwise.
        if(CommonUtils.isNotEmpty(CryptoUtils.decryptAes(clientPass))) {
            clientPass = CryptoUtils.decryptAes(clientPass);
        }

        // If the login or password is missing, no request is sent. Silent mode returns quietly;
        // otherwise a non-null callback is told that login is needed.
        if(!CommonUtils.isNotEmpty(loginString) || !CommonUtils.isNotEmpty(clientPass)) {
            if(silent) {
                return;
            }
            if (callback != null) {
                callback.onNeedLoginByActivity();
            }
            return;
        }

        UserLoginCallback loginCallback = new UserLoginCallback() {
            @Override
            public void onUserLoginLoaded(UserLoginResponse response) {
                // Success requires a non-null response with a non-zero client id and a non-empty
                // client token. Anything else counts as a failed login.
                if(response != null && response.getClientId() != 0 && CommonUtils.isNotEmpty(response.getClientToken())) {
                    repeatRequest();
                } else {
                    if(silent) {
                        App.getAppState().getAppSettings().clearUserData();
                        return;
                    }
                    // When the mode is not silent and there is no callback, user data is kept and
                    // nobody is notified.
                    if (callback != null) {
                        App.getAppState().getAppSettings().clearUserData();
                        callback.onNeedLoginByActivity();
                    }
                }
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
                if(silent) {
                    App.getAppState().getAppSettings().clearUserData();
                    return;
                }
                if (callback != null) {
                    App.getAppState().getAppSettings().clearUserData();
                    callback.onNeedLoginByActivity();
                }
            }
        };

        new UserService().login(loginString, clientPass, loginCallback);
    }
}
