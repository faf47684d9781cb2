package ru.evtatia.sdk.kassa.payments.paymentAuth

import com.google.gson.JsonObject
import java.io.IOException
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.extensions.ApiMethodException
import ru.evtatia.sdk.kassa.payments.extensions.CheckoutHttpClient
import ru.evtatia.sdk.kassa.payments.http.HostProvider
import ru.evtatia.sdk.kassa.payments.http.PaymentApi
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/**
 * The payment server's payment auth calls, made for the signed-in wallet user. The server keeps
 * the process a start opens; the next verify answers it, and a new start replaces it.
 */
class PaymentAuthApi(
    private val httpClient: CheckoutHttpClient,
    private val hostProvider: HostProvider,
    private val tokensStorage: TokensStorage,
    private val paymentApi: PaymentApi,
) {
    /**
     * Null until the first start answers; each start overwrites it, so verify answers the latest
     * start of this instance. Before any start it is sent as JSON null.
     */
    private var processId: String? = null

    /** Opens a payment auth of [amount]: the server sends the user a code. */
    suspend fun start(amount: Amount, flag: Boolean): JsonObject = call("payment_auth/start", JsonObject().apply {
        add("amount", JsonObject().apply {
            addProperty("value", amount.value.toPlainString())
            addProperty("currency", amount.currency.currencyCode)
        })
        // multipleUsage is the flag: ask for an auth that stays for later payments.
        addProperty("multipleUsage", flag)
    }).also { processId = it["processId"].asString }

    /** Checks the user's code against the open process. */
    suspend fun verify(code: String, flag: Boolean): JsonObject = call("payment_auth/verify", JsonObject().apply {
        addProperty("processId", processId)
        addProperty("code", code)
        addProperty("multipleUsage", flag)
    })

    /**
     * Both calls send the user's token and the client app header.
     */
    private suspend fun call(path: String, body: JsonObject) = httpClient.call(
        hostProvider.host() + path, body,
        mapOf("Authorization" to "Bearer " + tokensStorage.userAuthToken.orEmpty(), "X-Client-App" to paymentApi.clientApp)
    )
}

/** Starts the payment auth: how the code was sent. */
class PaymentAuthStarter(private val api: PaymentAuthApi) {

    /**
     * A missing "type" or "details" key throws.
     */
    suspend fun start(amount: Amount, flag: Boolean): PaymentAuthProcess =
        api.start(amount, flag).let { PaymentAuthProcess(it["type"].asString, it["details"].asString) }
}

/** Loads the payment auth of an amount: asks for a code. */
class AmountLoader(private val starter: PaymentAuthStarter) {

    /**
     * Only IOException and ApiMethodException become StartFailed; any other exception propagates
     * to the caller.
     */
    suspend fun load(flag: Boolean, amount: Amount): PaymentAuthAction = try {
        PaymentAuthAction.StartSuccess(starter.start(amount, flag))
    } catch (e: IOException) {
        PaymentAuthAction.StartFailed(e)
    } catch (e: ApiMethodException) {
        PaymentAuthAction.StartFailed(e)
    }
}

/** The server's verdict on a code. */
sealed class PaymentAuthResult {
    data class Confirmed(val token: String) : PaymentAuthResult()
    data class WrongCode(val attemptsLeft: Int) : PaymentAuthResult()
    object Exceeded : PaymentAuthResult()
}

class PaymentAuthProcessor(private val api: PaymentAuthApi) {

    /**
     * Any status but "Confirmed" and "WrongCode" counts as Exceeded, an unknown one included.
     */
    suspend fun process(code: String, flag: Boolean): PaymentAuthResult {
        val reply = api.verify(code, flag)
        return when (reply["status"].asString) {
            "Confirmed" -> PaymentAuthResult.Confirmed(reply["token"].asString)
            "WrongCode" -> PaymentAuthResult.WrongCode(reply["attemptsLeft"].asInt)
            else -> PaymentAuthResult.Exceeded
        }
    }
}

/**
 * Checks a code, keeping the payment auth token it gives. Without a code it only checks that a
 * token is kept already.
 */
class CodeVerifier(
    private val processor: PaymentAuthProcessor,
    private val tokenRepository: PaymentAuthTokenRepository,
    private val eventReporter: EventReporter,
) {
    /**
     * Each outcome comes back as an action; only IOException and ApiMethodException are caught.
     */
    suspend fun verify(code: String?, flag: Boolean): PaymentAuthAction {
        // Without a code nothing is sent to the server; only the kept token is checked.
        code ?: return if (tokenRepository.paymentAuthToken != null) PaymentAuthAction.ProcessSuccess else PaymentAuthAction.AuthRequired
        return try {
            when (val result = processor.process(code, flag)) {
                is PaymentAuthResult.Confirmed -> {
                    // Kept before ProcessSuccess is returned, so whoever acts on it finds the
                    // token.
                    tokenRepository.paymentAuthToken = result.token
                    // The flag is reported as "true" or "false".
                    eventReporter.report("paymentAuthConfirmed", mapOf("multipleUsage" to flag.toString()))
                    PaymentAuthAction.ProcessSuccess
                }
                is PaymentAuthResult.WrongCode -> PaymentAuthAction.CodeInvalid(result.attemptsLeft)
                // No tries left: only a new code from Resend helps.
                PaymentAuthResult.Exceeded -> PaymentAuthAction.AttemptsExceeded
            }
        } catch (e: IOException) {
            // Turned into an action so the screen shows ProcessError instead of failing.
            PaymentAuthAction.ProcessFailed(e)
        } catch (e: ApiMethodException) {
            PaymentAuthAction.ProcessFailed(e)
        }
    }
}
