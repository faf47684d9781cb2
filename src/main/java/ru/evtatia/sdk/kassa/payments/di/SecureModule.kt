/*
 * Builds the storage of the user's secrets. SecureStore sits on the shared preferences, and
 * KeyStoreProvider on the context and the event reporter; both feed Encrypter and Decrypter.
 * TokensStorage then uses those two, together with the same preferences, to keep tokens encrypted.
 * CurrentUserRepository reads the user name from those preferences and counts the user as
 * authorized only while TokensStorage still returns a user auth token, so clearing the token signs
 * the user out even if the name stays. Each factory calls its module method again on every get().
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.secure.Decrypter
import ru.evtatia.sdk.kassa.payments.secure.Encrypter
import ru.evtatia.sdk.kassa.payments.secure.KeyStoreProvider
import ru.evtatia.sdk.kassa.payments.secure.SecureStore
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** The SDK's key and the encryption of what it keeps. */
@Module
class SecureModule {

    /**
     * LogoutRepository sets this store's secret to null when the user signs out, alongside the
     * tokens.
     */
    @Provides
    fun secureStore(preferences: SharedPreferences) = SecureStore(preferences)

    @Provides
    fun keyStoreProvider(context: Context, eventReporter: EventReporter) = KeyStoreProvider(context, eventReporter)

    /**
     * Encrypter and Decrypter below take the same two inputs, a store and a key provider, so their
     * providers should stay matched when rewiring.
     */
    @Provides
    fun encrypter(store: SecureStore, keyStoreProvider: KeyStoreProvider) = Encrypter(store, keyStoreProvider)

    @Provides
    fun decrypter(store: SecureStore, keyStoreProvider: KeyStoreProvider) = Decrypter(store, keyStoreProvider)
}

/** The user's tokens, kept encrypted. */
@Module
class TokensStorageModule {

    /**
     * TokensStorage gets the preferences directly and, through the store inside its encrypter and
     * decrypter, indirectly. Tokens and the secret therefore live in one file when both come from
     * the same preferences provider.
     */
    @Provides
    fun tokensStorage(preferences: SharedPreferences, encrypter: Encrypter, decrypter: Decrypter) =
        TokensStorage(preferences, encrypter, decrypter)
}

/** The user signed in to the wallet. */
@Module
class CurrentUserModule {

    /**
     * The repository's getter reads both sources on every access. With a user name kept but
     * userAuthToken null, the result is Anonymous. Setting Anonymous writes a null name.
     */
    @Provides
    fun currentUserRepository(tokensStorage: TokensStorage, preferences: SharedPreferences) =
        CurrentUserRepository(tokensStorage, preferences)
}

class SecureStoreFactory(val module: SecureModule, val preferencesProvider: Provider<SharedPreferences>) : Factory<SecureStore> {
    override fun get(): SecureStore = Preconditions.checkNotNullFromProvides(module.secureStore(preferencesProvider.get()))
}

class KeyStoreProviderFactory(
    val module: SecureModule,
    val contextProvider: Provider<Context>,
    val eventReporterProvider: Provider<EventReporter>
) : Factory<KeyStoreProvider> {
    override fun get(): KeyStoreProvider =
        Preconditions.checkNotNullFromProvides(module.keyStoreProvider(contextProvider.get(), eventReporterProvider.get()))
}

class EncrypterFactory(
    val module: SecureModule,
    val storeProvider: Provider<SecureStore>,
    val keyStoreProvider: Provider<KeyStoreProvider>
) : Factory<Encrypter> {
    override fun get(): Encrypter = Preconditions.checkNotNullFromProvides(module.encrypter(storeProvider.get(), keyStoreProvider.get()))
}

class DecrypterFactory(
    val module: SecureModule,
    val storeProvider: Provider<SecureStore>,
    val keyStoreProvider: Provider<KeyStoreProvider>
) : Factory<Decrypter> {
    override fun get(): Decrypter = Preconditions.checkNotNullFromProvides(module.decrypter(storeProvider.get(), keyStoreProvider.get()))
}

class TokensStorageFactory(
    val module: TokensStorageModule,
    val preferencesProvider: Provider<SharedPreferences>,
    val encrypterProvider: Provider<Encrypter>,
    val decrypterProvider: Provider<Decrypter>
) : Factory<TokensStorage> {
    override fun get(): TokensStorage = Preconditions.checkNotNullFromProvides(
        module.tokensStorage(preferencesProvider.get(), encrypterProvider.get(), decrypterProvider.get())
    )
}

/** The test parameters are not read. */
class CurrentUserRepositoryFactory(
    val module: CurrentUserModule,
    val tokensStorageProvider: Provider<TokensStorage>,
    val preferencesProvider: Provider<SharedPreferences>,
    val testParametersProvider: Provider<TestParameters>
) : Factory<CurrentUserRepository> {
    override fun get(): CurrentUserRepository =
        Preconditions.checkNotNullFromProvides(module.currentUserRepository(tokensStorageProvider.get(), preferencesProvider.get()))
}
