/*
 * Holds four Firebase settings and builds FirebaseOptions from them. It also offers two checks on
 * whether the application ID and sender ID are both set or both empty.
 */
package com.yandex.appmetrica.push.firebase.impl;

import android.text.TextUtils;

import com.google.firebase.FirebaseOptions;
import com.yandex.metrica.push.common.utils.CoreUtils;

public class h_2 {
    private final String a;
    private final String b;
    private final String c;
    private final String d;

    h_2(String apiKey, String applicationId, String gcmSenderId,
                        String projectId) {
        this.a = apiKey;
        this.b = applicationId;
        this.c = gcmSenderId;
        this.d = projectId;
    }

    /**
     * True only when both IDs are empty; a() and b() are both false when exactly one of them is
     * set.
     */
    public boolean a() {
        return TextUtils.isEmpty(b) &&
            TextUtils.isEmpty(c);
    }

    public boolean b() {
        return !TextUtils.isEmpty(b) &&
            !TextUtils.isEmpty(c);
    }

    /**
     * Application ID and sender ID are always passed to the builder, while API key and project ID
     * are set only when non-empty.
     */
    FirebaseOptions c() {
        FirebaseOptions.Builder firebaseOptionsBuilder = new FirebaseOptions.Builder();
        firebaseOptionsBuilder.setApplicationId(b);
        firebaseOptionsBuilder.setGcmSenderId(c);
        if (CoreUtils.isNotEmpty(a)) {
            firebaseOptionsBuilder.setApiKey(a);
        }
        if (CoreUtils.isNotEmpty(d)) {
            firebaseOptionsBuilder.setProjectId(d);
        }
        return firebaseOptionsBuilder.build();
    }
}
