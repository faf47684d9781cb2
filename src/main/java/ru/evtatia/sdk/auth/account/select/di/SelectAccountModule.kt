/*
 * Wires the select-account screen: a store named "selectAccount" starts in the Content state and
 * runs each action through SelectAccountBusinessLogic. Commands the logic emits go to
 * SelectAccountCommandProcessor, whose four executors call the login, enrollment and password
 * recovery repositories. The resulting view model is handed to SelectAccountFragment together with
 * the router and the two mappers.
 */
package ru.evtatia.sdk.auth.account.select.di

import androidx.fragment.app.Fragment

import app.mvi.StoreFactory
import app.mvi.stateOnly

import ru.evtatia.sdk.auth.account.select.SelectAccount
import ru.evtatia.sdk.auth.account.select.SelectAccountFragment
import ru.evtatia.sdk.auth.account.select.commands.ChooseAccountCommandExecutor
import ru.evtatia.sdk.auth.account.select.commands.EnrollmentCommandExecutor
import ru.evtatia.sdk.auth.account.select.commands.EnrollmentLoginCommandExecutor
import ru.evtatia.sdk.auth.account.select.commands.PasswordRecoveryChooseAccountCommandExecutor
import ru.evtatia.sdk.auth.account.select.impl.SelectAccountAnalyticsLogger
import ru.evtatia.sdk.auth.account.select.impl.SelectAccountBusinessLogic
import ru.evtatia.sdk.auth.account.select.impl.SelectAccountCommandProcessor
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.utils.ResourceMapper

internal class SelectAccountModule {

    /**
     * Builds a new store and fragment on each call, and each executor gets only the repository it
     * needs. When analyticsLogger is null the business logic gets no analytics wrapper, so no
     * screen events are sent. The processor is passed as a reference to its invoke method, so the
     * store only sees a suspend function from command to action.
     */
    fun provideSelectAccountFragment(
        loginApiRepository: LoginRepository,
        enrollmentApiRepository: EnrollmentRepository,
        passwordRecoveryRepository: PasswordRecoveryRepository,
        serverTimeRepository: ServerTimeRepository,
        router: Router,
        processMapper: ProcessMapper,
        resourceMapper: ResourceMapper,
        analyticsLogger: AnalyticsLogger?
    ): Fragment = SelectAccountFragment(
        reduxViewModel = StoreFactory.create(
            "selectAccount",
            stateOnly(SelectAccount.State.Content),
            SelectAccountBusinessLogic(
                serverTimeRepository = serverTimeRepository,
                analyticsLogger = analyticsLogger?.let { SelectAccountAnalyticsLogger(it) }
            ),
            SelectAccountCommandProcessor(
                chooseAccountCommandExecutor = ChooseAccountCommandExecutor(loginApiRepository),
                enrollmentCommandExecutor = EnrollmentCommandExecutor(enrollmentApiRepository = enrollmentApiRepository),
                enrollmentLoginCommandExecutor = EnrollmentLoginCommandExecutor(loginApiRepository),
                passwordRecoveryChooseAccountCommandExecutor = PasswordRecoveryChooseAccountCommandExecutor(passwordRecoveryRepository),
            )::invoke
        ),
        router = router,
        processMapper = processMapper,
        resourceMapper = resourceMapper
    )
}
