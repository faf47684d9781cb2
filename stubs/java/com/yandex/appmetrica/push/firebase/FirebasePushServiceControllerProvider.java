// Stand-in for AppMetrica Push's Firebase provider (not served here): a plain provider handed to YandexMetricaPush.init.
package com.yandex.appmetrica.push.firebase;

import android.content.Context;

import com.yandex.metrica.push.PushServiceControllerProvider;

public class FirebasePushServiceControllerProvider implements PushServiceControllerProvider {
    public FirebasePushServiceControllerProvider(Context context) {
    }
}
