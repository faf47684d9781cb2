// Stand-in for AppMetrica Push (not served here): lets the app's code run; init registers nothing, so no push is tracked.
package com.yandex.metrica.push;

import android.content.Context;

public final class YandexMetricaPush {
    private YandexMetricaPush() {
    }

    public static void init(Context context, PushServiceControllerProvider... providers) {
    }
}
