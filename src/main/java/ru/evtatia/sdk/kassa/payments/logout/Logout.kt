package ru.evtatia.sdk.kassa.payments.logout

import ru.evtatia.sdk.kassa.payments.payment.CurrentUser
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.secure.SecureStore
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** Signs the user out: the user, the tokens and the secret they were encrypted with. */
class LogoutRepository(
    private val currentUserRepository: CurrentUserRepository,
    private val tokensStorage: TokensStorage,
    private val paymentAuthTokenRepository: PaymentAuthTokenRepository,
    private val secureStore: SecureStore,
) {
    /** Forgets the user and the tokens, then the secret they were encrypted with (a new key next time). */
    fun logout() {
        // The user goes first. Setting Anonymous removes the stored user name, and the getter also
        // returns Anonymous once the token is null.
        currentUserRepository.currentUser = CurrentUser.Anonymous
        tokensStorage.userAuthToken = null
        paymentAuthTokenRepository.paymentAuthToken = null
        // The secret goes last, after the tokens encrypted with it are dropped.
        secureStore.secret = null
    }
}

/** The sign-out the screens ask for. */
class LogoutUseCase(private val logoutRepository: LogoutRepository) {

    fun logout() = logoutRepository.logout()
}
