/*
 * Checks the PaymentComponent as assembled by paymentComponent with a signed-in user, against a
 * PaymentServer. The tests cover the view-model factory's string keys and what each one builds,
 * and a config load that sets the HTTP hosts and keeps them when the server is gone. A third test
 * checks that the user token is stored encrypted and that logout clears it along with the user.
 */
package ru.evtatia.sdk.kassa.payments

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paymentserver.PaymentServer
import ru.evtatia.sdk.kassa.payments.contract.ContractViewModel
import ru.evtatia.sdk.kassa.payments.payment.CurrentUser
import ru.evtatia.sdk.kassa.payments.userAuth.MoneyAuthViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentComponentTest {

    private val server = PaymentServer.start(0)
    /**
     * Signed in with "user-token", the plain value the token test looks for.
     */
    private val component = paymentComponent(server, "user-token")

    @After
    fun stop() = server.stop()

    @Test
    fun eachKeyGivesItsViewModel() {
        // One provider for the two direct lookups; the feature view models come from the viewModel
        // helper, each with its own store.
        val provider = ViewModelProvider(ViewModelStore(), component.createViewModelFactory())

        assertEquals(MoneyAuthViewModel::class.java, provider.get("MoneyAuth", ViewModel::class.java).javaClass)
        assertEquals(ContractViewModel::class.java, provider.get("CONTRACT", ViewModel::class.java).javaClass)
        // the feature view models show their first state, of their own package
        mapOf("PaymentOptionList" to "paymentOptionList", "PAYMENT_AUTH" to "paymentAuth", "UNBIND_CARD" to "unbind", "TOKENIZE" to "tokenize")
            .forEach { (key, feature) ->
                val state = component.viewModel<Any, Any, Any>(key).awaitState { true }
                // The key is the failure message, naming which mapping broke.
                assertEquals(key, "ru.evtatia.sdk.kassa.payments.$feature", state.javaClass.`package`!!.name)
            }
        // Keys match case-sensitively: "Contract" is not "CONTRACT" and is rejected.
        assertThrows(IllegalArgumentException::class.java) { provider.get("Contract", ViewModel::class.java) }
    }

    @Test
    fun configFromTheServerSetsTheHosts() = runBlocking {
        // The provider is kept and get() called at each check, so the client read is the one after
        // the config load.
        val hosts = component.httpClientProvider
        // The server's config will name this auth host, which must reach the client through
        // loadConfig.
        server.setAuthHost("http://127.0.0.1:9/")

        component.configProvider.get().loadConfig()
        // The main host stays the server's base URL; the auth host comes from the loaded config.
        assertEquals(server.baseUrl() to "http://127.0.0.1:9/", hosts.get().host() to hosts.get().authHost())

        // the server gone, the config stays and the failure is reported
        server.stop()
        // Loads again with the server stopped: the host from before stays.
        component.configProvider.get().loadConfig()
        assertEquals(server.baseUrl(), hosts.get().host())
        // The failed load is reported as an "error" event.
        assertEquals("error", YandexMetrica.getReportedEvents().last()[0])
    }

    @Test
    fun tokensAreKeptEncryptedUntilLogout() {
        // The raw preference under "userAuthToken" differs from the plain token, while the secure
        // provider still returns it decoded.
        val stored = component.sharedPreferencesProvider.get().getString("userAuthToken", null)
        assertNotEquals("user-token", stored)
        assertEquals("user-token", component.secureKeyProvider.get().userAuthToken)

        // Logout resets both the current user and the stored token.
        component.logoutProvider.get().logout()
        assertEquals(CurrentUser.Anonymous, component.paymentProvider.get().currentUser)
        assertNull(component.secureKeyProvider.get().userAuthToken)
    }
}
