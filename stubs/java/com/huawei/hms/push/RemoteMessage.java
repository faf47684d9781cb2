// Stand-in for Huawei HMS Push (not served here): a push message; none ever arrives, so it is empty.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = Collections.emptyMap();

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public String getFrom() {
        return null;
    }

    /** Null: the message carries no notification part. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
