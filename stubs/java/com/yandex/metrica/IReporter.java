// Stand-in for AppMetrica's IReporter (the real library can't run here): the reporter type the
// payments SDK is handed.
package com.yandex.metrica;

public interface IReporter {

    void reportEvent(String eventName, String jsonValue);
}
