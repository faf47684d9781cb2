/*
 * A Dagger factory that builds a TransferDataRepository through EvtaTiaAuth on each get() call. It
 * combines the Android context, the auth-center client id from PaymentParameters and the auth host
 * from HostProvider, and handles the host the same way as AccountRepositoryFactory.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import ru.evtatia.sdk.auth.EvtaTiaAuth
import ru.evtatia.sdk.auth.transferData.TransferDataRepository
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.http.HostProvider

class TransferDataRepositoryFactory(
    val userAuthModule: UserAuthModule,
    val contextProvider: Provider<Context>,
    val paymentParametersProvider: Provider<PaymentParameters>,
    val hostProvider: Provider<HostProvider>
) : Factory<TransferDataRepository> {

    override fun get(): TransferDataRepository {
        val context = contextProvider.get()
        // The parameters are read on every get(), so each repository uses the client id that is
        // current at that moment.
        val paymentParameters = paymentParametersProvider.get()
        val hostProvider = hostProvider.get()

        // requireNotNull throws IllegalArgumentException when authCenterClientId is null, so no
        // repository is built without a client id. The host becomes null and isDebug false unless
        // authHost() is non-empty.
        return EvtaTiaAuth.provideTransferDataRepository(
            context = context,
            clientId = requireNotNull(paymentParameters.authCenterClientId),
            evtaTiaAuthHost = hostProvider.authHost()?.takeIf(String::isNotEmpty),
            isDebug = !hostProvider.authHost().isNullOrEmpty()
        )
    }
}
