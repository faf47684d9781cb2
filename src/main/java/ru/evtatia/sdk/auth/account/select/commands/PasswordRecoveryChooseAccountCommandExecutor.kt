/*
 * Sends the chosen uid to the password recovery repository in a single call and returns the
 * transformed result. Unlike the login account choice, it does not poll on ErrorProcessingRequest.
 */
package ru.evtatia.sdk.auth.account.select.commands

import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryChooseAccountRequest

class PasswordRecoveryChooseAccountCommandExecutor<ACTION>(
    private val passwordRecoveryRepository: PasswordRecoveryRepository
) : CommandExecutor<ACTION, PasswordRecoveryChooseAccountCommand<ACTION>> {

    override suspend fun execute(command: PasswordRecoveryChooseAccountCommand<ACTION>): ACTION {
        // Whatever the repository returns, success or failure, reaches transform unchanged.
        return command.transform(
            passwordRecoveryRepository.chooseAccount(
                processId = command.processId,
                request = PasswordRecoveryChooseAccountRequest(uid = command.uid)
            )
        )
    }
}
