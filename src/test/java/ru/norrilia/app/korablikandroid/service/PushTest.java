/*
 * Drives the Firebase and HMS messaging services directly: each test builds a service with
 * Robolectric, hands it a RemoteMessage, and reads what was posted through the shadow
 * NotificationManager, including the Intent wrapped by the notification's PendingIntent. The shop
 * server is started once for the class before any test runs. The checks cover a data-only message
 * posting nothing, the channel being created, the ACTION_VIEW link, which activity resolves each
 * link path, and the token upload, which finishes asynchronously and is therefore polled with
 * await.
 */
package ru.norrilia.app.korablikandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.firebase.NotificationFirebaseMessagingService;
import ru.norrilia.app.korablikandroid.huawei.NotificationHuaweiMessagingService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * A push with a notification and a deep link is shown on the app's channel (created for it),
     * and tapping it opens the link; a data-only push shows nothing.
     */
    @Test
    public void aPushIsShownOnTheChannelAndOpensItsLink() {
        // create() runs the service's onCreate, so it is set up as the system would set it up
        // before any message arrives.
        NotificationFirebaseMessagingService service =
                Robolectric.buildService(NotificationFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow exposes what the real manager keeps hidden: how many notifications were
        // posted and a lookup of each by id.
        ShadowNotificationManager notifications = shadowOf(manager);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("deeplink", "https://shop.example/promo/701/");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        // Without the gcm.n.* keys RemoteMessage carries no notification part, so a deeplink alone
        // posts nothing and the count stays 0.
        assertEquals(0, notifications.size());

        Bundle push = new Bundle();
        // These keys are the bundle form RemoteMessage reads its notification part from; the title
        // and body come from gcm.n.title and gcm.n.body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Скидки недели");
        push.putString("gcm.n.body", "Конструкторы до −20%");
        push.putString("deeplink", "https://shop.example/promo/701/");
        service.onMessageReceived(new RemoteMessage(push));

        Notification shown = notifications.getNotification(0);
        // getNotificationChannel returns null for a channel that was never created, so a non-null
        // result shows the service created the channel it posts on.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // getSavedIntent gives the Intent the content PendingIntent was built from, which is what
        // a tap would launch.
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://shop.example/promo/701/"), opened.getData());
    }

    /** A push tap's link resolves to the screen that reads such links. */
    @Test
    public void aPushTapOpensTheScreenThatReadsItsLink() {
        NotificationFirebaseMessagingService service =
                Robolectric.buildService(NotificationFirebaseMessagingService.class).create().get();
        // Each pair is a path under the shop host and the simple name of the activity expected to
        // claim it; the basket case carries a query string, which must still resolve.
        String[][] links = {{"catalog/Куклы/", "EndlessProductListActivity"}, {"new/", "EndlessProductListActivity"},
                {"promo/701/", "PromotionActivity"}, {"basket/?need_send_analytic=true", "BasketProductListActivity"}};
        for (String[] link : links) {
            Bundle push = new Bundle();
            push.putString("gcm.n.e", "1");
            push.putString("deeplink", "https://www.shop.example/" + link[0]);
            service.onMessageReceived(new RemoteMessage(push));
            Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
            // queryIntentActivities matches the tap Intent against the manifest's intent filters,
            // so exactly one result means no other screen also claims the link.
            List<ResolveInfo> screens = service.getPackageManager().queryIntentActivities(tap, 0);
            assertEquals(1, screens.size());
            assertEquals("ru.norrilia.app.korablikandroid.activities." + link[1], screens.get(0).activityInfo.name);
        }
    }

    /** An HMS push with a title, text and link is shown and opens its link. */
    @Test
    public void anHmsPushWithALinkIsShown() {
        Robolectric.buildService(NotificationHuaweiMessagingService.class).create().get().onMessageReceived(
                new com.huawei.hms.push.RemoteMessage(Map.of("deeplink", "https://www.shop.example/new/"),
                        new com.huawei.hms.push.RemoteMessage.Notification("Новинки", "Уже в магазинах")));
        assertEquals("Новинки", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Uri.parse("https://www.shop.example/new/"), shadowOf(shown().contentIntent).getSavedIntent().getData());
    }

    /**
     * Looks the notification up by id 0 with no tag. A later post under the same id replaces the
     * earlier one, so in the loop each pass reads the notification of its own push; this holds
     * only while the services post under that id.
     */
    private static Notification shown() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /**
     * A new messaging token of a logged-in user is uploaded (add_device_token) and kept as the
     * token sent once the server has taken it.
     */
    @Test
    public void aNewMessagingTokenIsUploadedForTheLoggedInUser() {
        // Logging in first gives the service a user to upload the token for.
        ShopTestSupport.logIn("test@example.com", "qwerty");
        NotificationFirebaseMessagingService service =
                Robolectric.buildService(NotificationFirebaseMessagingService.class).create().get();

        service.onNewToken("fcm-token-of-this-phone");

        // The upload does not finish on the test thread, so await polls until the settings hold
        // the new token.
        await(() -> "fcm-token-of-this-phone".equals(App.getAppState().getAppSettings().getFirebaseToken()));
    }
}
