package ru.norrilia.app.korablikandroid.util;

import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.favourite.UserDataErrorCallback;

/**
 * Builds request parameters for the shop's server.
 */
public class ApiHelper {

    public static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (CommonUtils.isNotEmpty(value)) {
            map.put(key, value);
        }
    }

    public static void putIfPositive(Map<String, String> map, String key, int value) {
        if (value > 0) {
            map.put(key, value + "");
        }
    }

    /**
     * Puts prefix[id] = count for each pair of the two lists.
     */
    public static void putIndexedEntries(String prefix, HashMap<String, Integer> map, ArrayList<String> ids, ArrayList<Integer> counts) {
        // Stops at the shorter list, so ids or counts without a partner are dropped. A repeated id
        // keeps the count of its last pair.
        for (int i = 0; i < ids.size() && i < counts.size(); i++) {
            map.put(prefix + "[" + ids.get(i) + "]", counts.get(i));
        }
    }

    public static void addClientCredentials(Map<String, String> map) {
        AppCache cache = App.getAppState().getAppSettings();
        // A user id of 0 or less, or an empty token, leaves that key out.
        // validateClientCredentials relies on this to spot missing credentials.
        putIfPositive(map, "client_id", cache.getUserId());
        putIfNotEmpty(map, "client_token", cache.getUserToken());
    }

    /**
     * Adds the client's credentials; without them the callback hears
     * incorrectClientIdOrClientToken.
     */
    public static boolean validateClientCredentials(Map<String, String> map, UserDataErrorCallback callback) {
        addClientCredentials(map);
        if (map.containsKey("client_id") && map.containsKey("client_token")) {
            return true;
        }
        callback.onUserDataError(UserDataErrorEnum.incorrectClientIdOrClientToken, 0, "");
        return false;
    }

    /**
     * SHA-1 of the parameter values in key order.
     */
    public static String computeRequestSignature(Map<String, String> params) {
        StringBuilder data = new StringBuilder();
        // The TreeMap orders values by key, so the signature does not depend on the map's
        // iteration order. Keys are not hashed themselves: {b=2, a=1} hashes "12".
        for (String value : new TreeMap<>(params).values()) {
            data.append(value);
        }
        return CommonUtils.sha1Hex(data.toString());
    }

    /**
     * Whether the shop's server can be reached at all; blocks, so call it off the main thread.
     */
    public static boolean checkInternetConnection() {
        okhttp3.HttpUrl url = ApiClient.getInstance().getRetrofit().baseUrl();
        try (Socket socket = new Socket()) {
            // This only opens a TCP connection to the base URL's host and port, with a 3000 ms
            // timeout. No request is sent, and any failure counts as unreachable.
            socket.connect(new InetSocketAddress(url.host(), url.port()), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The video id of a YouTube link (watch?v=, youtu.be/ or embed/), or "" when there is none.
     */
    public static String extractYoutubeId(String url) {
        if (!CommonUtils.isNotEmpty(url)) return "";
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("v");
        // The last path segment is used only when there is no v parameter and the link is on
        // youtu.be or contains /embed/.
        if (id == null && uri.getLastPathSegment() != null
                && ("youtu.be".equals(uri.getHost()) || url.contains("/embed/"))) {
            id = uri.getLastPathSegment();
        }
        return id == null ? "" : id;
    }
}
