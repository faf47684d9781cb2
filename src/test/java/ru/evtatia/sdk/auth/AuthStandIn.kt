package ru.evtatia.sdk.auth

import android.os.Looper
import org.junit.Assume.assumeTrue
import org.robolectric.Shadows.shadowOf

/**
 * A fresh auth server stand-in (stubs/auth-server, `authserver.AuthServer`) on 127.0.0.1, started
 * on first use and stopped by [close]. It is reached by reflection, so these tests compile whether
 * or not the build puts the stand-in on the test classpath; where it isn't, the tests that need it
 * are skipped.
 */
class AuthStandIn : AutoCloseable {

    private val server: Any? by lazy {
        try {
            Class.forName("authserver.AuthServer").getMethod("start", Int::class.javaPrimitiveType).invoke(null, 0)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    private fun server(): Any {
        val s = server
        assumeTrue("the auth server stand-in (stubs/auth-server) is not on the test classpath", s != null)
        return s!!
    }

    private fun call(name: String, vararg args: Any?): Any? {
        val s = server()
        val method = s.javaClass.methods.first { it.name == name && it.parameterCount == args.size }
        return method.invoke(s, *args)
    }

    val baseUrl: String
        get() = call("baseUrl") as String

    /** The last code the stand-in "sent" for the process. */
    fun lastCode(processId: String): String = call("lastCode", processId) as String

    /** The next [count] step calls answer ErrorProcessingRequest with [retryAfterSeconds]. */
    fun answerProcessing(count: Int, retryAfterSeconds: Int) {
        call("answerProcessing", count, retryAfterSeconds)
    }

    fun calls(): Int = call("calls") as Int

    /** A fresh access token of the seed user [uid], as a finished login gives. */
    fun accessToken(uid: String): String = call("accessToken", uid) as String

    /** Opens a QR sign-in to the account [uid], as the device [deviceName] showing its QR code does. */
    fun openQrSignIn(uid: String, deviceName: String): String = call("openQrSignIn", uid, deviceName) as String

    /** "Accepted" or "Declined" once the QR sign-in [id] is answered, else the step it waits at. */
    fun qrSignInOutcome(id: String): String = call("qrSignInOutcome", id) as String

    private var closed = false

    override fun close() {
        if (!closed && server != null) {
            closed = true
            call("stop")
        }
    }
}

/**
 * Runs the main looper until [condition] holds (the stores deliver on it); fails after 10 s.
 */
fun awaitOnMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
