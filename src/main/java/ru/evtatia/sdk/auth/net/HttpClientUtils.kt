/*
 * Assembles the SDK's OkHttp client with 30-second read and connect timeouts, up to 4 idle
 * connections kept for 10 minutes, and no redirects followed. It also adds a user-agent
 * interceptor built from tablet detection and an optional application name.
 */
package ru.evtatia.sdk.auth.net

import android.content.Context
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.net.interceptor.UserAgentInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

internal fun createHttpClient(
    context: Context,
    applicationUserAgent: String? = null,
    isDebugMode: Boolean,
): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(4, 10, TimeUnit.MINUTES))
        .followSslRedirects(false)
        .followRedirects(false)
        .addInterceptor(
            UserAgentInterceptor(
                userAgent = UserAgent(
                    isTablet = isTablet(context),
                ),
                xApplicationUserAgent = applicationUserAgent?.let {
                    // Built only when an application name is passed; otherwise null is handed on.
                    XApplicationUserAgent(
                        applicationName = it,
                    )
                }
            )
        )
        .withAcceptLanguage()
        .applySslSocketFactory(isDebugMode)
    return builder.buildWithDebugLogger()
}

/**
 * Comes from a boolean resource, so it follows the current configuration's resource qualifiers.
 */
internal fun isTablet(context: Context) = context.resources.getBoolean(R.bool.is_tablet)
