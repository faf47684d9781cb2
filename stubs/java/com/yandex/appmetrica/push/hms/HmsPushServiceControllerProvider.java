// Stand-in for AppMetrica Push's HMS provider (not served here): a plain provider handed to YandexMetricaPush.init.
package com.yandex.appmetrica.push.hms;

import android.content.Context;

import com.yandex.metrica.push.PushServiceControllerProvider;

public class HmsPushServiceControllerProvider implements PushServiceControllerProvider {
    public HmsPushServiceControllerProvider(Context context) {
    }
}
