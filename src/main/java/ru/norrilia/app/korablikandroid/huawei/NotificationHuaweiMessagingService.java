/*
 * Handles push events from the Huawei push service. An incoming message becomes a local
 * notification, and a new device token is reported to the app's server and to AppsFlyer. For a
 * message, the deeplink comes from the data map and the title and body from the notification part.
 * A message without a notification part is only logged and then dropped. For a token, the server
 * call runs only for an authorized user, and the token is saved to app settings only after the
 * server answers with error code 0.
 */
package ru.norrilia.app.korablikandroid.huawei;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.AuthChecker;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.NotificationHelper;

public class NotificationHuaweiMessagingService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getDataOfMap().size() > 0) {
            Map<String, String> data = remoteMessage.getDataOfMap();
        }

        Log.e("CustomHuaweiMsgServ", "From: " + remoteMessage.getFrom());

        Map<String, String> dataOfMap = remoteMessage.getDataOfMap();
        // Null when the data map has no deeplink key; it is passed on to the notification builder
        // as is.
        String deeplink = dataOfMap.get("deeplink");

        if (remoteMessage.getNotification() == null) {
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A missing title or body becomes an empty string, so the builder never gets null text.
        String title = notification.getTitle() != null ? notification.getTitle() : "";
        String message = notification.getBody() != null ? notification.getBody() : "";

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificationNew = NotificationHelper.buildLinkNotification(this, title, message, deeplink, false);
        // Every notification uses id 0, so a new one replaces any earlier one still shown.
        notificationManager.notify(0, notificationNew);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // All three must hold: an authorized user, a stored user token and a non-empty new token;
        // otherwise the server is not told.
        if (AuthChecker.isAuthorized() && CommonUtils.isNotEmpty(App.getAppState().getAppSettings().getUserToken()) && CommonUtils.isNotEmpty(token)) {
            sendTokenToServer(token);
        }

        // Runs whether or not the server call was made, so uninstall tracking gets every new
        // token.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);

        Log.e("CustomHuaweiMsgServ", "Token received");
    }

    private static void sendTokenToServer(String token) {
        BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {
            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> data) {

                // Only a non-null answer with error code 0 stores the token. Other answers and
                // both error callbacks leave settings unchanged, and repeatRequest does nothing.
                if (data != null && data.getErrorCode() == 0) {
                    App.getAppState().getAppSettings().setHuaweiToken(token);
                }
            }

            @Override
            public void onInternetError(Throwable throwable) {

            }

            @Override
            public void onGetError(Throwable throwable) {

            }

            @Override
            public void repeatRequest() {

            }
        };

        App.getAppState().getFavouriteService().addDeviceToken(token, subscriber);
    }
}
