/*
 * Sends a broadcast with the silent push action and a JSON payload extra. It checks that a
 * SilentPushReceiver is among the receivers Robolectric resolves for that intent, then delivers
 * the broadcast.
 */
package ru.norrilia.app.korablikandroid.info;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.norrilia.app.korablikandroid.SilentPushReceiver;

@RunWith(RobolectricTestRunner.class)
public class SilentPushTest {

    /** The silent-push broadcast reaches the receiver the manifest registers for it, payload and all. */
    @Test
    public void theSilentPushReachesItsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent silent = new Intent("ru.norrilia.action.ymp.SILENT_PUSH_RECEIVE").putExtra(".extra.payload", "{\"a\":1}");
        // This checks the registration by matching the intent before anything is sent.
        assertTrue(shadowOf(app).getReceiversForIntent(silent).stream().anyMatch(r -> r instanceof SilentPushReceiver));
        app.sendBroadcast(silent);
        // Idling delivers the broadcast. Beyond that, the test only requires that handling this
        // payload does not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
