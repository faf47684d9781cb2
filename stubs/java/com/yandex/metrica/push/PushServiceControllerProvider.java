// Stand-in for AppMetrica Push (not served here): what YandexMetricaPush.init takes, one per push service (Firebase, HMS).
package com.yandex.metrica.push;

public interface PushServiceControllerProvider {
}
