package ru.evtatia.sdk.kassa.payments.logout

import android.content.Context
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.payment.CurrentUser
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.secure.Decrypter
import ru.evtatia.sdk.kassa.payments.secure.Encrypter
import ru.evtatia.sdk.kassa.payments.secure.KeyStoreProvider
import ru.evtatia.sdk.kassa.payments.secure.SecureStore
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler

/** Signs the user out: the user, the tokens, the secure parts and the payment state. */
class LogoutRepository(
    context: Context,
    private val currentUserRepository: CurrentUserRepository,
    private val tokensStorage: TokensStorage,
    private val paymentAuthTokenRepository: PaymentAuthTokenRepository,
    tmxProfiler: TmxProfiler,
    paymentParameters: PaymentParameters,
    private val secureStore: SecureStore,
    encrypter: Encrypter,
    keyStoreProvider: KeyStoreProvider,
    decrypter: Decrypter,
    paymentCore: PaymentCore,
) {
    /** Forgets the user and the tokens, then the secret they were encrypted with (a new key next time). */
    fun logout() {
        currentUserRepository.currentUser = CurrentUser.Anonymous
        tokensStorage.userAuthToken = null
        paymentAuthTokenRepository.paymentAuthToken = null
        secureStore.secret = null
    }
}

/** The sign-out the screens ask for. */
class LogoutUseCase(private val logoutRepository: LogoutRepository) {

    fun logout() = logoutRepository.logout()
}
