package ru.norrilia.app.korablikandroid.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import ru.norrilia.app.korablikandroid.R;

public class NotificationHelper {
    /**
     * The intent is not attached to the builder here, so tapping the notification does nothing
     * with it.
     */
    public static Notification buildNotification(Context context, String title, String message, Intent intent, boolean isSound) {
        NotificationCompat.Builder builder = createBuilder(context, title, message);
        if(isSound) {
            // A device can have no default notification sound, in which case the notification is
            // built without one.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (soundUri != null) {
                builder.setSound(soundUri);
            }
        }
        return builder.c();
    }

    public static Notification buildLinkNotification(Context context, String title, String message, String link, boolean isSound) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With an empty link the intent is ACTION_VIEW with no data.
        if (CommonUtils.isNotEmpty(link)) {
            intent.setData(Uri.parse(link));
        }
        return buildNotification(context, title, message, intent, isSound);
    }

    private static NotificationCompat.Builder createBuilder(Context context, String title, String message) {
        // The channel must already exist on Android 8 and later, or the notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "norrilia_notification_channel");

        builder.B(R.drawable.ic_notification_icon);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large);
        builder.setLargeIcon(icon);
        builder.g(true);
        if(CommonUtils.isNotEmpty(title)) {
            builder.n(title);
        }
        if(CommonUtils.isNotEmpty(message)) {
            builder.m(message);
        }
        builder.z(2);
        return builder;
    }
}
