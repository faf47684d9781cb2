/*
 * Stamps each request with the SDK's identifying headers and passes it on down the OkHttp chain.
 */
package ru.evtatia.sdk.auth.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import ru.evtatia.sdk.auth.net.UserAgent
import ru.evtatia.sdk.auth.net.XApplicationUserAgent

/**
 * Sets "User-Agent" on every request, and "X-Application-User-Agent" when the host application
 * named itself.
 */
internal class UserAgentInterceptor(
    private val userAgent: UserAgent,
    private val xApplicationUserAgent: XApplicationUserAgent?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any earlier value, and userAgent.value is rebuilt for every request. A
        // null xApplicationUserAgent leaves that header unset.
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent.value)
            .apply { xApplicationUserAgent?.let { header("X-Application-User-Agent", it.applicationName) } }
            .build()
        return chain.proceed(request)
    }
}
