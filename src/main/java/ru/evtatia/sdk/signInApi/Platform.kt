package ru.evtatia.sdk.signInApi

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO

/**
 * The platform parts of the SDK on Android: the HTTP engine and the Napier logger.
 */
internal object Platform {

    /**
     * A CIO engine (ktor's own; its OkHttp engine needs OkHttp 4, while the app has 3) whose
     * request, connect and socket timeouts are [timeout] seconds. [isDebug] changes nothing here:
     * both modes keep the TLS checks (a debug host is reached over plain http).
     */
    @Suppress("UNUSED_PARAMETER")
    fun createHttpEngine(timeout: Long, isDebug: Boolean): HttpClientEngine = CIO.create {
        // ktor takes these timeouts in milliseconds, so seconds are multiplied by 1000: a timeout
        // of 30 gives 30000.
        requestTimeout = timeout * 1000
        endpoint.connectTimeout = timeout * 1000
        endpoint.socketTimeout = timeout * 1000
    }

    /**
     * The lazy runs Napier.base on the first read only, so later calls to initLogger add no second
     * antilog.
     */
    private val debugLogger by lazy { Napier.base(DebugAntilog()) }

    /**
     * Sends Napier's lines (the client's log) to the debug log; installed once, however many APIs
     * are made.
     */
    fun initLogger() = debugLogger
}
