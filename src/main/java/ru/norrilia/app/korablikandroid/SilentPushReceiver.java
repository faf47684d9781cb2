/*
 * Broadcast receiver that, for each broadcast, reads the string extra stored under the payload key
 * of the incoming intent.
 */
package ru.norrilia.app.korablikandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SilentPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra(".extra.payload");
    }
}
