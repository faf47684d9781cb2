// Stand-in for AppMetrica Push for Firebase (not served here): a FirebaseMessagingService whose push processing does nothing.
package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MetricaMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        processPush(this, message);
    }

    /** AppMetrica would track the push and maybe show it; this stand-in leaves it to the caller. */
    public void processPush(Context context, RemoteMessage message) {
    }
}
