/*
 * Treats the user as authorized only when settings hold a non-zero user id and a non-empty token.
 */
package ru.norrilia.app.korablikandroid.util;

import ru.norrilia.app.korablikandroid.App;

public class AuthChecker {

    public static boolean isAuthorized() {
        int userId = App.getAppState().getAppSettings().getUserId();
        String token = App.getAppState().getAppSettings().getUserToken();
        return userId != 0 && CommonUtils.isNotEmpty(token);
    }
}
