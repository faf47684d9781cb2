/*
 * A Dagger factory that builds an AccountRepository through EvtaTiaAuth on each get() call. It
 * reads the Android context and the HostProvider from their providers, and passes the auth host
 * only when that host is set.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.account.AccountRepository
import ru.evtatia.sdk.kassa.payments.http.HostProvider

class AccountRepositoryFactory(
    val userAuthModule: UserAuthModule,
    val contextProvider: Provider<Context>,
    val hostProvider: Provider<HostProvider>
) : Factory<AccountRepository> {

    override fun get(): AccountRepository {
        val context = contextProvider.get()
        val hostProvider = hostProvider.get()
        // A null or empty authHost() passes a null host with isDebug false. Any non-empty host
        // string is passed as is, with isDebug true.
        return EvtaTiaAuth.provideAccountRepository(
            context = context,
            evtaTiaAuthHost = hostProvider.authHost()?.takeIf(String::isNotEmpty),
            isDebug = !hostProvider.authHost().isNullOrEmpty()
        )
    }
}
