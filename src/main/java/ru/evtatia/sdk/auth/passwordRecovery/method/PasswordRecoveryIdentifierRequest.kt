/*
 * Identifier-type recovery request; its type is fixed to IDENTIFIER, and it adds the JSON field
 * "origin".
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.Origin

data class PasswordRecoveryIdentifierRequest(
    @SerializedName("origin")
    val origin: Origin
) : PasswordRecoveryRequest(PasswordRecoveryRequest.Type.IDENTIFIER)
