/*
 * Checks tokenizing of payment options through the tokenize view model, against a PaymentServer
 * and a component built for the user "wallet-user". A bank card option goes straight to Tokenized.
 * A wallet option first stops at PaymentAuthRequired. The payment-auth view model is then taken
 * through Start and then Submit with the code the server last sent, and only after that does
 * tokenizing succeed. A second wallet tokenize asks for the auth again, so one payment uses up the
 * auth token.
 */
package ru.evtatia.sdk.kassa.payments.tokenize

import android.app.Application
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
import ru.evtatia.sdk.kassa.payments.loadOptions
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType.BANK_CARD
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOptionType.WALLET
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthAction
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthEffect
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthState
import ru.evtatia.sdk.kassa.payments.paymentComponent
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeAction.Tokenize
import ru.evtatia.sdk.kassa.payments.viewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenizeTest {

    private val server = PaymentServer.start(0)
    private val component = paymentComponent(server, "wallet-user")
    /**
     * Nothing as the effect type means this view model is watched only through its states here.
     */
    private val tokenize = component.viewModel<TokenizeState, TokenizeAction, Nothing>("TOKENIZE")

    @After
    fun stop() = server.stop()

    @Test
    fun theChosenCardGivesAPaymentToken() {
        // single fails unless exactly one bank card option is offered, so the count is checked as
        // well.
        val card = component.loadOptions().single { it.type == BANK_CARD }

        tokenize.handleAction(Tokenize(card.id))

        // Only the token's length, 36 characters, is checked, not its content.
        assertEquals(36, (tokenize.awaitState { it is TokenizeState.Tokenized } as TokenizeState.Tokenized).paymentToken.length)
    }

    @Test
    fun theWalletNeedsThePaymentAuthWhichOnePaymentSpends() {
        val wallet = component.loadOptions().single { it.type == WALLET }
        tokenize.handleAction(Tokenize(wallet.id))
        // The first attempt must end in PaymentAuthRequired carrying the same option id that was
        // sent.
        tokenize.awaitState { it == TokenizeState.PaymentAuthRequired(wallet.id) }

        val auth = component.viewModel<PaymentAuthState, PaymentAuthAction, PaymentAuthEffect>("PAYMENT_AUTH")
        auth.handleAction(PaymentAuthAction.Start(false, AMOUNT))
        auth.awaitEffect() // the code is sent
        // The code is read from the server for the same user name the component was built with, so
        // both must stay "wallet-user".
        auth.handleAction(PaymentAuthAction.Submit(server.endpoints(PaymentAuthEndpoints::class.java).lastCode("wallet-user")))
        assertEquals(PaymentAuthEffect.Completed, auth.awaitEffect())
        // The same Tokenize is sent again once the auth effect is Completed.
        tokenize.handleAction(Tokenize(wallet.id))
        tokenize.awaitState { it is TokenizeState.Tokenized }

        // the single-usage token is spent: the next wallet payment asks for the auth again
        tokenize.handleAction(Tokenize(wallet.id))
        tokenize.awaitState { it == TokenizeState.PaymentAuthRequired(wallet.id) }
        // Besides the repeated PaymentAuthRequired, the auth core no longer holds a token after
        // the payment.
        assertNull(component.paymentAuthCoreProvider.get().paymentAuthToken)
    }
}
