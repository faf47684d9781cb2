/*
 * Runs the PAYMENT_AUTH view model over a PaymentServer with "wallet-user" signed in. Start sends
 * an SMS code and moves to code input, announced by a ProcessData effect. Submit checks a code:
 * the right one completes and stores a payment auth token, while wrong ones use up tries until
 * only Resend helps. The tests read sent codes and spend issued tokens through the server's
 * payment-auth endpoints. A stored payment auth token lets Start finish without a code. A missing
 * user token fails Start until Retry.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import android.app.Application
import app.mvi.StoreViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paymentserver.PaymentAuthEndpoints
import paymentserver.PaymentServer
import ru.evtatia.sdk.kassa.payments.AMOUNT
import ru.evtatia.sdk.kassa.payments.awaitEffect
import ru.evtatia.sdk.kassa.payments.awaitState
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthAction.*
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthState.*
import ru.evtatia.sdk.kassa.payments.paymentComponent
import ru.evtatia.sdk.kassa.payments.viewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentAuthTest {

    private val server = PaymentServer.start(0)
    /**
     * Gives the codes the server sent, keyed by user, and lets a test spend an auth token the
     * server issued.
     */
    private val sms = server.endpoints(PaymentAuthEndpoints::class.java)
    /**
     * "wallet-user" is both the user token and the key the sent codes are read by.
     */
    private val component = paymentComponent(server, "wallet-user")

    /**
     * A new view model on each call, so a later call starts from the first state.
     */
    private fun auth() = component.viewModel<PaymentAuthState, PaymentAuthAction, PaymentAuthEffect>("PAYMENT_AUTH")

    /**
     * Waits for the code-input state, then takes the effect that says the SMS went out, so later
     * awaitEffect calls see only effects after it.
     */
    private fun StoreViewModel<PaymentAuthState, PaymentAuthAction, PaymentAuthEffect>.codeSent() {
        awaitState { it is InputCodeProcess }
        assertEquals(PaymentAuthEffect.ProcessData("Sms", "the code is sent to the wallet's phone"), awaitEffect())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theCodeSentConfirmsThePaymentAndTheTokenIsKept() {
        val auth = auth()
        auth.handleAction(Start(false, AMOUNT))
        auth.codeSent()

        // The code the server actually sent this user.
        auth.handleAction(Submit(sms.lastCode("wallet-user")))

        assertEquals(PaymentAuthEffect.Completed, auth.awaitEffect())
        // True means the stored token is one the server issued and accepts.
        assertEquals(true, sms.spend(component.paymentAuthCoreProvider.get().paymentAuthToken))
    }

    @Test
    fun wrongCodesCostTriesUntilOnlyANewCodeHelps() {
        val auth = auth()
        auth.handleAction(Start(true, AMOUNT))
        auth.codeSent()

        auth.handleAction(Submit("wrong"))
        // Earlier InputCode states may have no tries count, so the wait is for one that has it.
        // After one wrong code, 2 tries are left.
        assertEquals(InputCode(true, AMOUNT, 2), auth.awaitState { it is InputCode && it.attemptsLeft != null })
        auth.handleAction(Submit("wrong"))
        // A second wrong code leaves 1.
        auth.awaitState { it == InputCode(true, AMOUNT, 1) }
        auth.handleAction(Submit("wrong"))
        // The third wrong code uses the tries up: from here Submit no longer helps.
        auth.awaitState { it is VerifyExceeded }

        // A new code resets the tries, and the correct one then completes.
        auth.handleAction(Resend)
        auth.codeSent()
        auth.handleAction(Submit(sms.lastCode("wallet-user")))
        assertEquals(PaymentAuthEffect.Completed, auth.awaitEffect())
    }

    @Test
    fun aKeptAuthNeedsNoCodeAndARefusedStartIsRetried() {
        // With a payment auth token already kept, Start completes at once.
        component.paymentAuthCoreProvider.get().paymentAuthToken = "kept"
        val kept = auth()
        kept.handleAction(Start(false, AMOUNT))
        assertEquals(PaymentAuthEffect.Completed, kept.awaitEffect())
        // No code was ever sent for this user.
        assertNull(sms.lastCode("wallet-user"))

        component.paymentAuthCoreProvider.get().paymentAuthToken = null
        // Both tokens are cleared, so Start has no user token to send and stops with StartError.
        component.secureKeyProvider.get().userAuthToken = null
        val auth = auth()
        auth.handleAction(Start(false, AMOUNT))
        assertEquals("no user token", (auth.awaitState { it is StartError } as StartError).error.message)

        // With the token restored, Retry runs the start again on the same view model and the code
        // is sent.
        component.secureKeyProvider.get().userAuthToken = "wallet-user"
        auth.handleAction(Retry)
        auth.codeSent()
    }
}
