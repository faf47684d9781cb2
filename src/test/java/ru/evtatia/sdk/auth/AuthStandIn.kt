package ru.evtatia.sdk.auth

import authserver.AuthServer
import ru.norrilia.app.korablikandroid.ShopTestSupport

/**
 * A fresh auth server stand-in (stubs/auth-server, `authserver.AuthServer`) on 127.0.0.1, started
 * on first use and stopped by [close].
 */
class AuthStandIn : AutoCloseable {

    private val server by lazy { AuthServer.start(0) }

    val baseUrl: String
        get() = server.baseUrl()

    /** The last code the stand-in "sent" for the process. */
    fun lastCode(processId: String): String = server.lastCode(processId)

    /** The next [count] step calls answer ErrorProcessingRequest with [retryAfterSeconds]. */
    fun answerProcessing(count: Int, retryAfterSeconds: Int) {
        server.answerProcessing(count, retryAfterSeconds)
    }

    fun calls(): Int = server.calls()

    /** A fresh access token of the seed user [uid], as a finished login gives. */
    fun accessToken(uid: String): String = server.accessToken(uid)

    /** Opens a QR sign-in to the account [uid], as the device [deviceName] showing its QR code does. */
    fun openQrSignIn(uid: String, deviceName: String): String = server.openQrSignIn(uid, deviceName)

    /** "Accepted" or "Declined" once the QR sign-in [id] is answered, else the step it waits at. */
    fun qrSignInOutcome(id: String): String = server.qrSignInOutcome(id)

    private var closed = false

    override fun close() {
        // A second close does nothing, so the server is stopped only once.
        if (!closed) {
            closed = true
            server.stop()
        }
    }
}

/**
 * Runs the main looper until [condition] holds (the stores deliver on it); fails after thirty
 * seconds (ShopTestSupport.await).
 */
fun awaitOnMain(condition: () -> Boolean) {
    ShopTestSupport.await { condition() }
}
