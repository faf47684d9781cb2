package ru.evtatia.sdk.auth

import android.content.Context
import ru.evtatia.sdk.auth.account.AccountRepository
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeRepository
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeRepository
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeRepository
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.di.AccountApiModule
import ru.evtatia.sdk.auth.di.ProfileApiModule
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.migration.MigrationRepository
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepositoryImpl
import ru.evtatia.sdk.auth.transferData.TransferDataRepository
import ru.evtatia.sdk.auth.transferData.TransferDataRepositoryImpl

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

    /**
     * The modules live as long as this object, and every provide call reuses them.
     */
    private val module = AccountApiModule()
    /**
     * Its repositories take the access token once, when they are made. A new token needs a new
     * repository.
     */
    private val profileModule = ProfileApiModule()

    /**
     * Each provide call builds a fresh ApiClient through api(). Repositories share only the
     * modules and serverTimeRepository.
     */
    fun provideLoginRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): LoginRepository =
        module.loginRepository(api(context, evtaTiaAuthHost, isDebug).loginApi, ClientAppParams(clientId), serverTimeRepository, false)

    /**
     * This is wired like login: a fresh API, clientId, and the shared server clock.
     */
    fun provideEnrollmentRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): EnrollmentRepository =
        module.enrollmentRepository(api(context, evtaTiaAuthHost, isDebug).enrollmentApi, ClientAppParams(clientId), serverTimeRepository, false)

    /**
     * This is wired like login: a fresh API, clientId, and the shared server clock.
     */
    fun provideMigrationRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): MigrationRepository =
        module.migrationRepository(api(context, evtaTiaAuthHost, isDebug).migrationApi, ClientAppParams(clientId), serverTimeRepository, false)

    /**
     * This is wired like login: a fresh API, clientId, and the shared server clock.
     */
    fun providePasswordRecoveryRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): PasswordRecoveryRepository =
        module.passwordRecoveryRepository(api(context, evtaTiaAuthHost, isDebug).passwordRecoveryApi, ClientAppParams(clientId), serverTimeRepository, false)

    /** The signed-in user's account; each call takes the user's access token. */
    fun provideAccountRepository(context: Context, evtaTiaAuthHost: String?, isDebug: Boolean): AccountRepository =
        module.accountRepository(api(context, evtaTiaAuthHost, isDebug).accountApi)

    /** The session-ticket exchange that hands a signed-in user over to the client app [clientId]. */
    fun provideTransferDataRepository(context: Context, clientId: String, evtaTiaAuthHost: String?, isDebug: Boolean): TransferDataRepository =
        TransferDataRepositoryImpl(api(context, evtaTiaAuthHost, isDebug).sessionTicketApi, ClientAppParams(clientId))

    /** A change of the signed-in user's e-mail, on behalf of the user's access [token]. */
    fun provideChangeEmailRepository(context: Context, token: String, evtaTiaAuthHost: String?, isDebug: Boolean): EmailChangeRepository =
        profileModule.changeEmailRepository(api(context, evtaTiaAuthHost, isDebug).emailChangeApi, token)

    /** A change of the signed-in user's password, on behalf of the user's access [token]. */
    fun provideChangePasswordRepository(context: Context, token: String, evtaTiaAuthHost: String?, isDebug: Boolean): PasswordChangeRepository =
        profileModule.changePasswordRepository(api(context, evtaTiaAuthHost, isDebug).passwordChangeApi, token)

    /** A change of the signed-in user's phone, on behalf of the user's access [token]. */
    fun provideChangePhoneRepository(context: Context, token: String, evtaTiaAuthHost: String?, isDebug: Boolean): PhoneChangeRepository =
        profileModule.changePhoneRepository(api(context, evtaTiaAuthHost, isDebug).phoneChangeApi, token)

    /** The signed-in user's social accounts (connect, disconnect), on behalf of the user's access [token]. */
    fun provideSocialAccountRepository(context: Context, token: String, evtaTiaAuthHost: String?, isDebug: Boolean): SocialAccountRepository =
        profileModule.socialAccountRepositoryImpl(api(context, evtaTiaAuthHost, isDebug).socialAccountApi, token)

    /**
     * This always passes null as applicationUserAgent.
     */
    private fun api(context: Context, host: String?, isDebug: Boolean) = createApiClient(context, host, isDebug, null)
}
