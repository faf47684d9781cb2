/*
 * Checks unbinding a saved card through the unbind view model, against a PaymentServer whose
 * OptionsEndpoints let each test add and remove the user's cards directly. A card is added on the
 * server and loaded as a SAVED_CARD option. The test then sends Unbind and waits for a success or
 * error effect. Calling removeCard afterwards works as a probe: it returns false when the card is
 * already gone from the server and true when it is still there. The tests also cover a refused
 * unbind followed by Retry, and an unbind after the option list has changed.
 */
package ru.evtatia.sdk.kassa.payments.unbind

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paymentserver.OptionsEndpoints
import paymentserver.PaymentServer
import ru.evtatia.sdk.kassa.payments.awaitEffect
import ru.evtatia.sdk.kassa.payments.awaitState
import ru.evtatia.sdk.kassa.payments.loadOptions
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType.SAVED_CARD
import ru.evtatia.sdk.kassa.payments.paymentComponent
import ru.evtatia.sdk.kassa.payments.viewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnbindTest {

    private val server = PaymentServer.start(0)
    /**
     * Points at the same server the component talks to, so cards added here appear in loadOptions.
     */
    private val cards = server.endpoints(OptionsEndpoints::class.java)
    private val component = paymentComponent(server, "wallet-user")
    private val unbind = component.viewModel<UnbindState, UnbindAction, UnbindEffect>("UNBIND_CARD")

    @After
    fun stop() = server.stop()

    @Test
    fun theSavedCardIsUnboundOnTheServer() {
        cards.addCard("wallet-user", "card-1", "Visa •• 1234")
        val card = component.loadOptions().single { it.type == SAVED_CARD }

        unbind.handleAction(UnbindAction.Unbind(card))

        assertEquals(UnbindingSuccessEffect(card), unbind.awaitEffect())
        // A false result shows card-1 was already gone, so the unbind reached the server.
        assertFalse(cards.removeCard("wallet-user", "card-1"))
    }

    @Test
    fun aRefusedUnbindSendsTheErrorEffectAndIsRetried() {
        cards.addCard("wallet-user", "card-1", "Visa •• 1234")
        val card = component.loadOptions().single { it.type == SAVED_CARD }
        // The card is removed on the server after the client loaded it, so the client still offers
        // a card the server refuses to unbind.
        cards.removeCard("wallet-user", "card-1")

        unbind.handleAction(UnbindAction.Unbind(card))
        assertEquals(UnbindingErrorEffect(card), unbind.awaitEffect())
        // Retry is sent only after the state has reached UnbindingFailed.
        unbind.awaitState { it is UnbindingData.UnbindingFailed }

        // With the card back on the server, Retry succeeds; Retry carries no card, so it must
        // reuse the card from the failed Unbind.
        cards.addCard("wallet-user", "card-1", "Visa •• 1234")
        unbind.handleAction(UnbindAction.Retry)
        assertEquals(UnbindingSuccessEffect(card), unbind.awaitEffect())
    }

    @Test
    fun theCardTheActionNamesIsUnboundAfterTheListChanged() {
        listOf("card-1", "card-2", "card-3").forEach { cards.addCard("wallet-user", it, "Visa $it") }
        // card-2 starts second of three. After card-1 is removed and the list reloaded, it becomes
        // first, so the unbind must follow the card in the action, not its position.
        val card = component.loadOptions().single { it.cardId == "card-2" }
        cards.removeCard("wallet-user", "card-1")
        component.loadOptions()

        unbind.handleAction(UnbindAction.Unbind(card))

        assertEquals(UnbindingSuccessEffect(card), unbind.awaitEffect())
        // card-2 is gone and card-3 is still there, so exactly the named card was unbound.
        assertFalse(cards.removeCard("wallet-user", "card-2"))
        assertTrue(cards.removeCard("wallet-user", "card-3"))
    }
}
