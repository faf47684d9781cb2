/*
 * Base for sources of Firebase settings. Subclasses supply the API key, application ID, sender ID
 * and project ID through four abstract getters, and a() collects them into an h_2. It also keeps a
 * Context and a name for subclasses to read.
 */
package com.yandex.appmetrica.push.firebase.impl;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.metrica.push.common.utils.CoreUtils;

abstract class i_2 {
    private final Context a;
    private final String b;

    i_2(Context context, String name) {
        this.a = context;
        this.b = name;
    }

    /**
     * Accepts a meta-data string only in the form "number:value" and returns the value part.
     * "number:12345" gives "12345", while an empty value, another prefix or extra colons give
     * null. It reads through the context argument, not the stored one.
     */
    String a(Context context,
                                     String key) {
        String result = null;
        String fromMetaData = CoreUtils.getStringFromMetaData(context, key);
        if (!TextUtils.isEmpty(fromMetaData)) {
            String[] array = fromMetaData.split(":");
            if (array.length == 2 && "number".equals(array[0])) {
                result = array[1];
            }
        }
        return result;
    }

    Context d() {
        return a;
    }

    String e() {
        return b;
    }

    abstract String b();

    abstract String c();

    abstract String g();

    abstract String f();

    /**
     * The getter results are passed by position, so b, c, g, f must stay in the constructor's
     * order of apiKey, applicationId, gcmSenderId, projectId.
     */
    h_2 a() {
        final String apiKey = b();
        final String applicationId = c();
        final String gcmSenderId = g();
        final String projectId = f();
        return new h_2(apiKey, applicationId, gcmSenderId, projectId);
    }
}
