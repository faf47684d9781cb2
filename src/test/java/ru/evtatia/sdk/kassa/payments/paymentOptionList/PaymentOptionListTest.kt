/*
 * Drives the PaymentOptionList view model and its fragment over a PaymentServer whose options
 * endpoints let tests add shops and cards and remove them. The view model loads a shop's options
 * for the component's shop key, signed in or anonymous. Selecting the wallet while anonymous asks
 * for sign-in, after which saved cards come first. Unbinding a card the server refuses raises an
 * Alert, and both ways out of it reload the list. The last test renders Content, Error and Alert
 * states through the fragment and checks the views and the back press.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import android.app.Application
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import paymentserver.OptionsEndpoints
import paymentserver.PaymentServer
import ru.evtatia.sdk.auth.awaitOnMain
import ru.evtatia.sdk.kassa.payments.R
import ru.evtatia.sdk.kassa.payments.awaitEffect
import ru.evtatia.sdk.kassa.payments.awaitState
import ru.evtatia.sdk.kassa.payments.di.PaymentComponent
import ru.evtatia.sdk.kassa.payments.paymentComponent
import ru.evtatia.sdk.kassa.payments.viewModel
import ru.evtatia.sdk.kassa.payments.payment.CurrentUser
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType.*
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListAction.*
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListState.*
import ru.evtatia.sdk.kassa.payments.ui.DialogTopBar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentOptionListTest {

    private val server = PaymentServer.start(0)
    /**
     * Server-side shops and cards, changed mid-test to make the next load or unbind go a given
     * way.
     */
    private val shop = server.endpoints(OptionsEndpoints::class.java)

    /**
     * Anonymous (no token), so no saved cards unless a test signs in; the shop key can be swapped
     * for one the server does not know.
     */
    private fun component(shopKey: String = "test_shop_key") = paymentComponent(server, null, shopKey)

    @After
    fun stop() = server.stop()

    @Test
    fun theListLoadsTheShopsOptionsThroughTheComponent() {
        // The first states may come before loading ends, so the wait is for Content.
        val content = viewModel(component()).awaitState { it is Content } as Content

        // no Play services on this device, so no Google Pay
        assertEquals(listOf(BANK_CARD to "Банковская карта", WALLET to "Кошелёк"), content.content.options.map { it.type to it.title })
    }

    @Test
    fun theWalletWaitsForTheSignInThenTheSavedCardsComeFirst() {
        val component = component()
        val list = viewModel(component)
        // single fails unless exactly one wallet is listed.
        val wallet = (list.awaitState { it is Content } as Content).content.options.single { it.type == WALLET }

        // While anonymous, choosing the wallet gives Start, which asks for sign-in, not Select.
        list.handleAction(Select(wallet.id))
        assertEquals(PaymentOptionsListEffect.Start, list.awaitEffect())
        // The card is added before sign-in so the reload after AuthFinished includes it.
        shop.addCard("user-token", "card-1", "Visa *4242")
        // Token and user are set on the component, as a finished sign-in would leave them.
        component.secureKeyProvider.get().userAuthToken = "user-token"
        component.paymentProvider.get().currentUser = CurrentUser.Authorized("user")
        list.handleAction(AuthFinished)
        // Waits for Content marked signed in, passing over the anonymous list.
        val options = (list.awaitState { it is Content && it.content.signedIn } as Content).content.options
        // The saved card comes before the bank card and the wallet.
        assertEquals(listOf("Visa *4242", "Банковская карта", "Кошелёк"), options.map { it.title })

        // Index 2 is the wallet, which, now signed in, is selected instead of starting sign-in.
        list.handleAction(Select(options[2].id))
        assertEquals(PaymentOptionsListEffect.Select, list.awaitEffect())
        // The choice is kept in the option list core for the screens that pay with it.
        assertEquals(options[2], component.optionListCoreProvider.get().selectedOption)
    }

    @Test
    fun aLoadErrorShowsTheServersMessageAndRetries() {
        // A shop key the server does not know.
        val list = viewModel(component("unknown-key"))
        // The Error state carries the server's own message.
        assertEquals(Error("unknown shop key"), list.awaitState { it is Error })

        // The shop now exists, offering bank cards only.
        shop.addShop("unknown-key", "bank_card")
        // Load asks the server again on the same view model.
        list.handleAction(Load)
        assertEquals(listOf(BANK_CARD), (list.awaitState { it is Content } as Content).content.options.map { it.type })
    }

    @Test
    fun aCardTheServerWontUnbindRaisesTheAlertWhoseButtonsReload() {
        // Three cards, card-0 to card-2, in this order in the list.
        listOf("Visa *4242", "Mir *0001", "Visa *1111").forEachIndexed { i, title -> shop.addCard("user-token", "card-$i", title) }
        // Signed in with the token the cards were added under.
        val list = viewModel(paymentComponent(server, "user-token"))
        // Waits for Content on each call, so it reads the list after any reload.
        fun firstCard() = (list.awaitState { it is Content } as Content).content.options.first()

        // unbound elsewhere, so refused here: the alert; its positive button opens the card's screen and reloads
        val card = firstCard()
        // Removed on the server first, so the unbind request is refused.
        shop.removeCard("user-token", "card-0")
        list.handleAction(Unbind(card.id))
        // The Alert keeps the card it was raised for.
        assertEquals(card, (list.awaitState { it is Alert } as Alert).unbindingCard)
        // Confirming gives the Unbinding effect for that card and reloads: card-0 is gone, so the
        // Mir card is now first.
        list.handleAction(ConfirmUnbinding)
        assertEquals(PaymentOptionsListEffect.Unbinding(card), list.awaitEffect())
        assertEquals("Mir *0001", firstCard().title)

        // the negative button reloads too
        shop.removeCard("user-token", "card-1")
        // The Mir card is now first and was just removed on the server, so this unbind is refused
        // too.
        list.handleAction(Unbind(firstCard().id))
        list.awaitState { it is Alert }
        // Load is the action the negative button sends.
        list.handleAction(Load)
        assertEquals("Visa *1111", firstCard().title)

        // unbound: the list comes back without it
        list.handleAction(Unbind(firstCard().id))
        // card-0 and card-1 are gone from the server and card-2 is now unbound, so two options
        // remain.
        val options = (list.awaitState { it is Content && it.content.options.size == 2 } as Content).content.options
        // Only the bank card and the wallet are left.
        assertEquals(listOf(BANK_CARD, WALLET), options.map { it.type })
    }

    @Test
    fun theFragmentRendersContentErrorAndAlertAndBackFinishes() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, since AppCompatActivity needs an
        // AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        // The component is set before the fragment is added.
        val fragment = PaymentOptionListFragment().apply { component = component() }
        // commitNow adds the fragment at once, so its view exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rows = fragment.requireView().findViewById<LinearLayout>(R.id.kassa_options_list)

        // Anonymous again, so two rows: the bank card and the wallet.
        awaitOnMain { rows.childCount == 2 }
        assertEquals("Кошелёк", (rows.getChildAt(1) as TextView).text)
        // The top bar's first child is not shown for this list.
        assertEquals(false, fragment.requireView().findViewById<DialogTopBar>(R.id.topBar).getChildAt(0).isShown)

        // StateRenderAction renders a given state straight into the fragment, without the view
        // model.
        StateRenderAction(fragment, Error("Нет сети"))()
        assertEquals("Нет сети", fragment.requireView().findViewById<TextView>(R.id.kassa_error).text.toString())

        // An Alert state shows its message in the error view and raises the unbind dialog.
        StateRenderAction(fragment, Alert("refused", PaymentOption(0, SAVED_CARD, "Visa *4242", "card-0")))()
        // The dialog that rendering the Alert just showed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.alertMessage), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("refused", fragment.requireView().findViewById<TextView>(R.id.kassa_error).text.toString())
        // The negative button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // Back on the list screen finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitOnMain { activity.isFinishing }
    }

    /**
     * Looks up the list view model by its key; each call makes a new one.
     */
    private fun viewModel(component: PaymentComponent) = component.viewModel<PaymentOptionsListState, PaymentOptionsListAction, PaymentOptionsListEffect>("PaymentOptionList")
}
