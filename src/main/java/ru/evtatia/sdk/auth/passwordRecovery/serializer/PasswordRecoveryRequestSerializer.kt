/*
 * Gives password-recovery requests the shared SubclassSerializer behaviour, adding nothing.
 */
package ru.evtatia.sdk.auth.passwordRecovery.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryRequest

internal class PasswordRecoveryRequestSerializer : SubclassSerializer<PasswordRecoveryRequest>()
