/*
 * Reduces select-account actions into a state plus at most one command or one effect, and every
 * branch returns the incoming state unchanged. Requests to pick or create an account are checked
 * against server time. If the process has not expired they become commands, and the transform
 * functions below turn the asynchronous repository results back into success or failure actions.
 * Those result actions, together with migration and restart requests, become navigation or dialog
 * effects for the fragment.
 */
package ru.evtatia.sdk.auth.account.select.impl

import app.mvi.stateOnly
import app.mvi.stateWithCommand
import app.mvi.stateWithEffect

import ru.evtatia.sdk.auth.ProcessType
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.select.SelectAccount
import ru.evtatia.sdk.auth.account.select.commands.ChooseAccountCommand
import ru.evtatia.sdk.auth.account.select.commands.EnrollmentCommand
import ru.evtatia.sdk.auth.account.select.commands.EnrollmentLoginCommand
import ru.evtatia.sdk.auth.account.select.commands.PasswordRecoveryChooseAccountCommand
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountSuccessResponse
import ru.evtatia.sdk.auth.login.method.LoginResponse
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.model.toFailure
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import app.mvi.Command

/**
 * Реализация бизнес логики модуля [SelectAccount].
 *
 * @property analyticsLogger Обработчик аналитики.
 *
 */
internal class SelectAccountBusinessLogic(
    private val serverTimeRepository: ServerTimeRepository,
    private val analyticsLogger: SelectAccount.AnalyticsLogger?
) : SelectAccount.BusinessLogic {

    /**
     * Only the command or effect slot of the returned Triple differs between branches; any action
     * not listed falls through to stateOnly, with neither a command nor an effect.
     */
    override fun invoke(state: SelectAccount.State, action: SelectAccount.Action):
            Triple<SelectAccount.State, Command<*, SelectAccount.Action>?, SelectAccount.Effect?> {
        // Analytics sees every action, including the result actions produced by the transforms, in
        // the state it arrived in.
        analyticsLogger?.invoke(state, action)
        return when (state) {
            is SelectAccount.State.Content -> when (action) {
                is SelectAccount.Action.SelectAccount -> {
                    // The process counts as usable only while expireAt is strictly after current
                    // server time, so an expireAt equal to the server time is already expired and
                    // shows the dialog instead of contacting the server.
                    if (action.expireAt.isAfter(serverTimeRepository.getCurrentDateTime())) {
                        return stateWithCommand(
                            state,
                            when (action.processType) {
                                // Only login, enrollment and password recovery have a command; any
                                // other process type, migration for example, reaches the else
                                // branch and throws IllegalArgumentException, but only after the
                                // expiry check has passed.
                                ProcessType.LOGIN ->
                                    ChooseAccountCommand(
                                        processId = action.processId,
                                        uid = action.uid,
                                        transform = ::chooseAccountTransform
                                    )

                                // During enrollment, choosing an existing account logs into it,
                                // and loginTransform maps the result to SelectAccountSuccess, the
                                // same action the login path produces.
                                ProcessType.ENROLLMENT ->
                                    EnrollmentLoginCommand(
                                        processId = action.processId,
                                        uid = action.uid,
                                        transform = ::loginTransform
                                    )

                                // The password recovery result comes back as
                                // PasswordRecoverySelectAccountSuccess, the only place that action
                                // is created.
                                ProcessType.PASSWORD_RECOVERY ->
                                    PasswordRecoveryChooseAccountCommand(
                                        processId = action.processId,
                                        uid = action.uid,
                                        transform = ::passwordRecoveryChooseAccountTransform
                                    )

                                else -> throw IllegalArgumentException("no command for process $this")
                            }
                        )
                    } else {
                        // An expired process issues no command; the fragment only receives
                        // ShowExpireDialog.
                        return stateWithEffect(
                            state,
                            SelectAccount.Effect.ShowExpireDialog
                        )
                    }
                }

                is SelectAccount.Action.CreateNewAccount -> {
                    // Creating a new account uses the same strict server time check, then starts
                    // enrollment under the current process id, with enrollmentTransform mapping
                    // the response.
                    if (action.expireAt.isAfter(serverTimeRepository.getCurrentDateTime())) {
                        return stateWithCommand(
                            state,
                            EnrollmentCommand(
                                enrollmentProcessId = action.processId,
                                transform = ::enrollmentTransform
                            )
                        )
                    } else {
                        return stateWithEffect(
                            state,
                            SelectAccount.Effect.ShowExpireDialog
                        )
                    }
                }

                is SelectAccount.Action.SelectAccountSuccess -> return stateWithEffect(
                    state,
                    SelectAccount.Effect.ShowLoginStep(
                        loginProcess = action.loginProcess
                    )

                )

                is SelectAccount.Action.EnrollmentSuccess -> {
                    // Produced by enrollmentTransform once the new-account request succeeds; the
                    // returned enrollment process is passed on in the effect.
                    return stateWithEffect(
                        state,
                        SelectAccount.Effect.ShowEnrollmentStep(
                            enrollmentProcess = action.enrollmentProcess
                        )
                    )
                }

                is SelectAccount.Action.ShowFailure -> {
                    // Shows failures from every transform, whether a server error response
                    // converted with toFailure or a failed Result carrying its own failure value.
                    return stateWithEffect(
                        state,
                        SelectAccount.Effect.ShowFailure(
                            failure = action.failure
                        )
                    )
                }

                is SelectAccount.Action.RestartProcess -> {
                    return stateWithEffect(
                        state,
                        SelectAccount.Effect.ResetProcess
                    )
                }

                is SelectAccount.Action.MigrateAccount -> {
                    // Migration issues no command and makes no expiry check here; process id,
                    // type, uid and expireAt are forwarded in the effect unchanged.
                    return stateWithEffect(
                        state,
                        SelectAccount.Effect.ShowMigrationStep(
                            processId = action.processId,
                            processType = action.processType,
                            uid = action.uid,
                            expireAt = action.expireAt
                        )
                    )
                }

                is SelectAccount.Action.PasswordRecoverySelectAccountSuccess -> {
                    // The recovered process from the server is passed on to the password recovery
                    // step.
                    return stateWithEffect(
                        state,
                        SelectAccount.Effect.ShowPasswordRecoveryStep(
                            passwordRecoveryProcess = action.passwordRecoveryProcess
                        )
                    )
                }

                else -> return stateOnly(state)
            }
        }
    }
}

/**
 * Function to get action for a [ChooseAccountCommand].
 *
 * @param result An async result of [ChooseAccountCommand] execution.
 *
 * @return Action [SelectAccount.Action].
 */
internal fun chooseAccountTransform(result: Result<LoginChooseAccountResponse>) =
    when (result) {
        is Result.Success ->
            when (val value = result.value) {
                is LoginChooseAccountErrorResponse -> {
                    // A server error that arrives inside a successful Result still ends as
                    // ShowFailure after conversion with toFailure, while a failed Result already
                    // carries its failure value.
                    SelectAccount.Action.ShowFailure(
                        failure = value.error.toFailure()
                    )
                }

                is LoginChooseAccountSuccessResponse -> SelectAccount.Action.SelectAccountSuccess(
                    loginProcess = value.process
                )
            }

        is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
    }

/**
 * Function to get action for a [EnrollmentCommand].
 *
 * @param result An async result of [EnrollmentCommand] execution.
 *
 * @return Action [SelectAccount.Action].
 */
internal fun enrollmentTransform(result: Result<EnrollmentSuggestAccountContinueResponse>) =
    when (result) {
        is Result.Success ->
            when (val value = result.value) {
                is EnrollmentSuggestAccountContinueSuccessResponse -> {
                    SelectAccount.Action.EnrollmentSuccess(
                        enrollmentProcess = value.process
                    )
                }

                is EnrollmentSuggestAccountContinueErrorResponse -> {
                    SelectAccount.Action.ShowFailure(
                        failure = value.error.toFailure()
                    )
                }
            }

        is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
    }

/**
 * Function to get action for a [EnrollmentLoginCommand].
 *
 * @param result An async result of [EnrollmentLoginCommand] execution.
 *
 * @return Action [SelectAccount.Action].
 */
internal fun loginTransform(result: Result<LoginResponse>) =
    when (result) {
        is Result.Success ->
            when (val value = result.value) {
                is LoginSuccessResponse -> {
                    // Unlike chooseAccountTransform, no error response is matched here, so a
                    // successful Result always yields SelectAccountSuccess.
                    SelectAccount.Action.SelectAccountSuccess(
                        loginProcess = value.process
                    )
                }
            }

        is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
    }

/**
 * Function to get action for a [PasswordRecoveryChooseAccountCommand].
 *
 * @param result An async result of [PasswordRecoveryChooseAccountCommand] execution.
 *
 * @return Action [SelectAccount.Action].
 */
internal fun passwordRecoveryChooseAccountTransform(
    result: Result<PasswordRecoveryChooseAccountResponse>
) =
    when (result) {
        is Result.Success ->
            SelectAccount.Action.PasswordRecoverySelectAccountSuccess(
                passwordRecoveryProcess = result.value.process
            )

        is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
    }
