/*
 * Relays Firebase Cloud Messaging events. Each incoming push goes first to AppMetrica's push
 * processing, and only pushes that carry a notification payload are then shown as a local link
 * notification. The messaging token is reported to the server through the favourite service's
 * addDeviceToken call. The token stored in app settings changes only after the server answers with
 * error code 0. So a failed upload leaves the stored token behind, and the next
 * uploadTokenIfNeeded call sees a difference and sends it again. onNewToken also passes every new
 * token to AppsFlyer, whether or not the user is logged in.
 */
package ru.norrilia.app.korablikandroid.firebase;

import android.app.NotificationManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.AuthChecker;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.NotificationHelper;

public class NotificationFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Sends the messaging token as the push token, and only when the user is logged in with a
     * stored auth token.
     */
    public static void uploadTokenIfNeeded(){
        if(AuthChecker.isAuthorized() && CommonUtils.isNotEmpty(App.getAppState().getAppSettings().getUserToken())) {
            // getToken is asynchronous, so the comparison and upload run later on success; if the
            // task fails, nothing is sent.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    if (!CommonUtils.isNotEmpty(token)) {
                        return;
                    }
                    String myToken = App.getAppState().getAppSettings().getFirebaseToken();
                    // send when no token is stored yet or the stored one differs
                    if (!CommonUtils.isNotEmpty(myToken) || !myToken.equals(token)) {
                        sendTokenToServer(token);
                    }
                }
            });
        }
    }

    private static void sendTokenToServer(String myToken){
        BaseSubscriber<DataWithErrorResponse<StatusResponse>> baseSubscriber = new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {
            @Override
            public void onInternetError(Throwable t) {

            }

            @Override
            public void onGetError(Throwable t) {

            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                // Only a non-null response with error code 0 records the token as sent; any other
                // outcome, including the error callbacks that do nothing, keeps the old stored
                // value.
                if (response != null && response.getErrorCode() == 0) {
                    App.getAppState().getAppSettings().setFirebaseToken(myToken);
                }

            }

            @Override
            public void repeatRequest() {

            }
        };
        App.getAppState().getFavouriteService().addDeviceToken(myToken, baseSubscriber);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Metrica sees every push, including data-only ones that return further down without a
        // notification.
        new MetricaMessagingService().processPush(this, remoteMessage);

        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData();
        }

        Log.e("CustomFirebaseMsgServ", "From: " + remoteMessage.getFrom());
        // The deeplink data entry may be absent, in which case null is passed on to the
        // notification builder.
        String message = remoteMessage.getData().get("deeplink");

        // Data-only messages stop here, after Metrica processing, without any visible
        // notification.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        RemoteMessage.Notification remoteMsgNotification = remoteMessage.getNotification();
        // Missing title or body become empty strings, so the builder never receives null for them.
        String title = remoteMsgNotification.getTitle() != null ? remoteMsgNotification.getTitle() : "";
        String body = remoteMsgNotification.getBody() != null ? remoteMsgNotification.getBody() : "";

        NotificationManager manager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is fixed at 0, so a newer push replaces the notification shown by an earlier one.
        manager.notify(
                0,
                NotificationHelper.buildLinkNotification(this, title, body, message, false));

    }


    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Same login check as uploadTokenIfNeeded, but the token is sent without comparing it to
        // the stored one, since it has just been issued.
        if(AuthChecker.isAuthorized() &&
                CommonUtils.isNotEmpty(App.getAppState().getAppSettings().getUserToken()) && CommonUtils.isNotEmpty(s)) {
            sendTokenToServer(s);
        }

        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
        Log.e("CustomFirebaseMsgServ", "Token refreshed");
    }
}
