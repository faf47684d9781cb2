/*
 * Robolectric tests of how h_2 judges and builds FirebaseOptions, and of how an i_2 subclass reads
 * manifest meta-data and gathers option values through its overridden getters.
 */
package com.yandex.appmetrica.push.firebase.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseOptionsTest {

    @Test
    public void optionsPairIsEitherBothSetOrBothEmpty() {
        // The second and third arguments form the pair under test: empty and null both count as
        // unset, so an unset pair expects a() true, a pair with both set expects b() true, and one
        // of each expects neither.
        h_2 empty = new h_2("key", "", null, "project");
        assertTrue(empty.a());
        assertFalse(empty.b());
        h_2 both = new h_2(null, "1:2:android:3", "2", null);
        assertFalse(both.a());
        assertTrue(both.b());
        h_2 half = new h_2(null, "1:2:android:3", "", null);
        assertFalse(half.a());
        assertFalse(half.b());
    }

    @Test
    public void buildsOptionsWithApiKeyAndProjectOnlyWhenSet() {
        FirebaseOptions full = new h_2("key", "1:2:android:3", "2", "project").c();
        assertEquals("key", full.getApiKey());
        assertEquals("1:2:android:3", full.getApplicationId());
        assertEquals("2", full.getGcmSenderId());
        assertEquals("project", full.getProjectId());
        // An empty api key and a null project id both read back as null.
        FirebaseOptions bare = new h_2("", "1:2:android:3", "2", null).c();
        assertNull(bare.getApiKey());
        assertNull(bare.getProjectId());
    }

    @Test
    public void readsNumberMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("sender", "number:1234");
        metaData.putString("plain", "1234");
        metaData.putString("colons", "number:12:34");
        // The meta-data goes onto the shadowed package info before the Reader is built and
        // queried.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        i_2 reader = new Reader(context);
        assertEquals("1234", reader.a(context, "sender"));
        // Only the number: prefix followed by a colon-free value yields that value, so number:1234
        // gives 1234, while plain digits, number:12:34 and an absent key all give null.
        assertNull(reader.a(context, "plain"));
        assertNull(reader.a(context, "colons"));
        assertNull(reader.a(context, "absent"));
    }

    @Test
    public void collectsTheHooksInTheOrderOptionsTakeThem() {
        // The options take b() as api key, c() as application id, g() as sender id and f() as
        // project id, matching the Reader overrides below.
        FirebaseOptions options = new Reader(RuntimeEnvironment.getApplication()).a().c();
        assertEquals("key", options.getApiKey());
        assertEquals("1:2:android:3", options.getApplicationId());
        assertEquals("2", options.getGcmSenderId());
        assertEquals("project", options.getProjectId());
    }

    /**
     * Passes the context and the name test to i_2 and fixes the four values the Reader supplies.
     */
    private static final class Reader extends i_2 {
        Reader(Context context) {
            super(context, "test");
        }

        @Override
        String b() {
            return "key";
        }

        @Override
        String c() {
            return "1:2:android:3";
        }

        @Override
        String g() {
            return "2";
        }

        @Override
        String f() {
            return "project";
        }
    }
}
