// Stand-in for AppMetrica's YandexMetricaConfig (the real library refuses the app's placeholder
// API key, so it can't run here): the settings activate() takes.
package com.yandex.metrica;

public class YandexMetricaConfig {

    public final String apiKey;
    public final int sessionTimeout;

    private YandexMetricaConfig(String apiKey, int sessionTimeout) {
        this.apiKey = apiKey;
        this.sessionTimeout = sessionTimeout;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;
        /**
         * 0 if never set; AppMetrica then uses 10 seconds.
         */
        private int sessionTimeout;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withSessionTimeout(int seconds) {
            sessionTimeout = seconds;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey, sessionTimeout);
        }
    }
}
