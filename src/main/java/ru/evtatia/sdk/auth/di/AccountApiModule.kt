/*
 * Dagger module that builds the account, login, enrollment, migration and password recovery
 * repositories from their APIs. The four process repositories also receive the client app
 * parameters and the server time repository. Each of their providers declares an encryptionEnabled
 * Boolean that it never passes on, so the graph must still supply a Boolean binding for them to
 * resolve.
 */
package ru.evtatia.sdk.auth.di

import dagger.Module
import dagger.Provides
import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.account.AccountApi
import ru.evtatia.sdk.auth.account.AccountRepository
import ru.evtatia.sdk.auth.account.AccountRepositoryImpl
import ru.evtatia.sdk.auth.enrollment.EnrollmentApi
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepositoryImpl
import ru.evtatia.sdk.auth.login.LoginApi
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.login.LoginRepositoryImpl
import ru.evtatia.sdk.auth.migration.MigrationApi
import ru.evtatia.sdk.auth.migration.MigrationRepository
import ru.evtatia.sdk.auth.migration.MigrationRepositoryImpl
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryApi
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepositoryImpl
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository

/**
 * The repositories of the sign-in processes, each over its API (the generated
 * `AccountApiModule_*Factory` classes call these, and pass an encryptionEnabled the repositories
 * don't take).
 */
@Module
class AccountApiModule {

    /**
     * This is the only repository built from its API alone.
     */
    @Provides
    fun accountRepository(api: AccountApi): AccountRepository = AccountRepositoryImpl(api)

    /**
     * encryptionEnabled is accepted and dropped, and the suppression silences the unused-parameter
     * warning. Removing it from the signature changes what Dagger has to bind.
     */
    @Provides
    @Suppress("UNUSED_PARAMETER")
    fun loginRepository(
        api: LoginApi,
        params: ClientAppParams,
        serverTimeRepository: ServerTimeRepository,
        encryptionEnabled: Boolean
    ): LoginRepository = LoginRepositoryImpl(api, params, serverTimeRepository)

    /**
     * Same shape as loginRepository: encryptionEnabled is needed to resolve the provider but is
     * not used.
     */
    @Provides
    @Suppress("UNUSED_PARAMETER")
    fun enrollmentRepository(
        api: EnrollmentApi,
        params: ClientAppParams,
        serverTimeRepository: ServerTimeRepository,
        encryptionEnabled: Boolean
    ): EnrollmentRepository = EnrollmentRepositoryImpl(api, params, serverTimeRepository)

    /**
     * Same shape again: only the API, params and server time repository reach the implementation.
     */
    @Provides
    @Suppress("UNUSED_PARAMETER")
    fun migrationRepository(
        api: MigrationApi,
        params: ClientAppParams,
        serverTimeRepository: ServerTimeRepository,
        encryptionEnabled: Boolean
    ): MigrationRepository = MigrationRepositoryImpl(api, params, serverTimeRepository)

    /**
     * Same shape: encryptionEnabled does not reach PasswordRecoveryRepositoryImpl.
     */
    @Provides
    @Suppress("UNUSED_PARAMETER")
    fun passwordRecoveryRepository(
        api: PasswordRecoveryApi,
        params: ClientAppParams,
        serverTimeRepository: ServerTimeRepository,
        encryptionEnabled: Boolean
    ): PasswordRecoveryRepository = PasswordRecoveryRepositoryImpl(api, params, serverTimeRepository)
}
