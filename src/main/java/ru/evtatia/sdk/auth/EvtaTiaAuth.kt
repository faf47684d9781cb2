package ru.evtatia.sdk.auth

import android.content.Context
import ru.evtatia.sdk.auth.di.AccountApiModule
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.migration.MigrationRepository
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepositoryImpl

/**
 * The SDK's entry for a host application: the repositories that run each sign-in process against
 * the auth server at [evtaTiaAuthHost] (a base URL ending in "/"; null for the default, see
 * [createApiClient]) for the client app [clientId]. [isDebug] is for a test host.
 */
object EvtaTiaAuth {

    /**
     * The auth server's clock as learnt from its replies; shared by every repository made here, so
     * process expiry is judged by the same clock everywhere.
     */
    val serverTimeRepository: ServerTimeRepository = ServerTimeRepositoryImpl()

    private val module = AccountApiModule()

    fun provideLoginRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): LoginRepository =
        module.loginRepository(api(context, evtaTiaAuthHost, isDebug).loginApi, ClientAppParams(clientId), serverTimeRepository, false)

    fun provideEnrollmentRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): EnrollmentRepository =
        module.enrollmentRepository(api(context, evtaTiaAuthHost, isDebug).enrollmentApi, ClientAppParams(clientId), serverTimeRepository, false)

    fun provideMigrationRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): MigrationRepository =
        module.migrationRepository(api(context, evtaTiaAuthHost, isDebug).migrationApi, ClientAppParams(clientId), serverTimeRepository, false)

    fun providePasswordRecoveryRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): PasswordRecoveryRepository =
        module.passwordRecoveryRepository(api(context, evtaTiaAuthHost, isDebug).passwordRecoveryApi, ClientAppParams(clientId), serverTimeRepository, false)

    private fun api(context: Context, host: String?, isDebug: Boolean) = createApiClient(context, host, isDebug, null)
}
