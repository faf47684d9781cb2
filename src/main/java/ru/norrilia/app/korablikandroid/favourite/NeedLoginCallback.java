/*
 * Callback that LoginRetrySubscriber fires when the stored credentials are missing or re-login
 * fails.
 */
package ru.norrilia.app.korablikandroid.favourite;

public interface NeedLoginCallback {

    void onNeedLoginByActivity();

}
