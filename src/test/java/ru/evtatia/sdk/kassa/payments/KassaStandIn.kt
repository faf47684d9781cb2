/*
 * Shared test helpers for the payment SDK against a PaymentServer. paymentComponent builds the
 * full PaymentComponent with every module, pointing its host at the server and optionally signing
 * a wallet user in. Tests then get view models by key, send actions, and wait on the main looper
 * for a state that matches or for the next effect. All waiting goes through awaitOnMain, and the
 * value that ends the wait is the one returned.
 */
package ru.evtatia.sdk.kassa.payments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.mvi.StoreViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import paymentserver.PaymentServer
import ru.evtatia.sdk.auth.awaitOnMain
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.HostParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters
import ru.evtatia.sdk.kassa.payments.config.ConfigModule
import ru.evtatia.sdk.kassa.payments.contract.di.ContractModule
import ru.evtatia.sdk.kassa.payments.di.*
import ru.evtatia.sdk.kassa.payments.payment.CurrentUser
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListAction.LoadSuccess
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeModule
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindModule
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthModule
import java.math.BigDecimal
import java.util.Currency

/**
 * The one amount used to load options and to start payment auth, so states built by tests compare
 * equal.
 */
val AMOUNT = Amount(BigDecimal("150.00"), Currency.getInstance("RUB"))

/** The component as a shop builds it (the README's example), over the stand-in; [userToken]: the wallet user signed in. */
fun paymentComponent(server: PaymentServer, userToken: String?, shopKey: String = "test_shop_key") = PaymentComponent(
    ViewModelFactoryModule(), SharedPreferencesModule(), SecureModule(), TokensStorageModule(), CurrentUserModule(),
    ReporterModule(), MetricsModule(), OkHttpModule(), HttpModule(), PaymentModule(), PaymentOptionsModule(),
    LoadOptionListModule(), CoreModule(), UserAuthModule(), ContractModule(), PaymentAuthModule(), ConfigModule(),
    UnbindModule(), TokenizeModule(), RuntimeEnvironment.getApplication(),
    PaymentParameters(AMOUNT, shopKey, "shop_app"), TestParameters(hostParameters = HostParameters(server.baseUrl())),
    UiParameters(showLogo = false), null
).apply {
    // With no token nothing is set, and the component keeps whatever user and token it starts
    // with.
    if (userToken != null) {
        // Both the stored token and the current user are set, so the component sees a signed-in
        // user who also has a token.
        secureKeyProvider.get().userAuthToken = userToken
        paymentProvider.get().currentUser = CurrentUser.Authorized("wallet user")
    }
}

/** The options the list loads (and keeps for the screens that pay with one). */
fun PaymentComponent.loadOptions(): List<PaymentOption> =
    (runBlocking { optionListProvider.get().loadPaymentOptions(AMOUNT) } as LoadSuccess).content.options

/**
 * A new ViewModelStore on each call gives a new view model every time. The cast is unchecked, so
 * wrong type arguments fail only when a value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <S, A, E> PaymentComponent.viewModel(key: String) =
    ViewModelProvider(ViewModelStore(), createViewModelFactory()).get(key, ViewModel::class.java) as StoreViewModel<S, A, E>

/** States are set on the main looper: idles it until [until] holds for the state shown. */
fun <S> StoreViewModel<S, *, *>.awaitState(until: (S) -> Boolean): S = awaitMain { states.value?.takeIf(until) }

/**
 * tryReceive takes one effect without suspending and gives null when none is queued, so polling
 * goes on. A received effect is consumed.
 */
fun <E> StoreViewModel<*, *, E>.awaitEffect(): E = awaitMain { effects.tryReceive().getOrNull() }

/**
 * The value that made the condition true is kept and returned, so a second read cannot miss an
 * effect already taken.
 */
private fun <T> awaitMain(value: () -> T?): T {
    var found: T? = null
    awaitOnMain { value().also { found = it } != null }
    return found!!
}
