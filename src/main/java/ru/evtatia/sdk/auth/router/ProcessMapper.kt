package ru.evtatia.sdk.auth.router

import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.ProcessType
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSuggestAccount
import ru.evtatia.sdk.auth.login.model.LoginProcessChooseAccount
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessChooseAccount

/**
 * Which screen shows the step a process is at: the steps that offer accounts go to the
 * select-account screen, every other step to its own screen.
 */
class ProcessMapper {

    /**
     * Only these three process types reach the select-account screen. Any other type, including a
     * new one that offers accounts, falls to Screen.Step until a branch is added here. expireAt
     * travels along so that screen can track the deadline.
     */
    fun map(process: Process): Screen = when (process) {
        is LoginProcessChooseAccount ->
            Screen.SelectAccount(ProcessType.LOGIN, process.id, process.expireAt, process.accounts)
        is EnrollmentProcessSuggestAccount ->
            Screen.SelectAccount(ProcessType.ENROLLMENT, process.id, process.expireAt, process.accounts)
        is PasswordRecoveryProcessChooseAccount ->
            Screen.SelectAccount(ProcessType.PASSWORD_RECOVERY, process.id, process.expireAt, process.accounts)
        else -> Screen.Step(process)
    }
}
