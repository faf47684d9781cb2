/*
 * Builds ready-to-post notifications on one high-importance channel, from either a given Intent or
 * a link opened with ACTION_VIEW. createBuilder sets the channel, the icons, auto-cancel, the
 * priority and any non-empty title and text. buildNotification then adds the tap action and an
 * optional default sound, and buildLinkNotification only wraps the link in an Intent before
 * delegating.
 */
package ru.norrilia.app.korablikandroid.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ru.norrilia.app.korablikandroid.R;

public class NotificationHelper {
    /**
     * Tapping the notification starts the intent.
     */
    public static Notification buildNotification(Context context, String title, String message, Intent intent, boolean isSound) {
        NotificationCompat.Builder builder = createBuilder(context, title, message);
        // PendingIntents with the same request code and equal intents are shared.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, and FLAG_IMMUTABLE stops
        // receivers from altering it.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if(isSound) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getDefaultUri can return null when no default notification sound is configured; no
            // sound is then set on the builder.
            if (soundUri != null) {
                builder.setSound(soundUri);
            }
        }
        return builder.build();
    }

    public static Notification buildLinkNotification(Context context, String title, String message, String link, boolean isSound) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With an empty link the Intent carries no data, so a tap sends a bare ACTION_VIEW.
        if (CommonUtils.isNotEmpty(link)) {
            intent.setData(Uri.parse(link));
        }
        return buildNotification(context, title, message, intent, isSound);
    }

    private static NotificationCompat.Builder createBuilder(Context context, String title, String message) {
        // The channel must exist on Android 8 and later, or the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("norrilia_notification_channel", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // This channel id must match the one created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "norrilia_notification_channel");

        builder.setSmallIcon(R.drawable.ic_notification_icon);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large);
        builder.setLargeIcon(icon);
        builder.setAutoCancel(true);
        if(CommonUtils.isNotEmpty(title)) {
            builder.setContentTitle(title);
        }
        if(CommonUtils.isNotEmpty(message)) {
            builder.setContentText(message);
        }
        // 2 is NotificationCompat.PRIORITY_MAX. It matters before Android 8; from then on the
        // channel importance decides.
        builder.setPriority(2);
        return builder;
    }
}
