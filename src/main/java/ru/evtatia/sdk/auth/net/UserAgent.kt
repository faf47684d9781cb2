package ru.evtatia.sdk.auth.net

import android.os.Build

/**
 * The "User-Agent" of the SDK's requests: the SDK, the Android version and the form factor, e.g.
 * "EvtaTiaAuthSdk/1.0 (Android 15; phone)".
 */
internal class UserAgent(private val isTablet: Boolean) {

    /**
     * Recomputed on each read; nothing is cached.
     */
    val value: String
        get() = "EvtaTiaAuthSdk/$SDK_VERSION (Android ${Build.VERSION.RELEASE}; ${if (isTablet) "tablet" else "phone"})"

    private companion object {
        /**
         * The version in the header comes only from here.
         */
        const val SDK_VERSION = "1.0"
    }
}

/**
 * The "X-Application-User-Agent" of the SDK's requests: the host application's name.
 */
internal class XApplicationUserAgent(val applicationName: String)
