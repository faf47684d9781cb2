/*
 * Sealed base of recovery requests; each subclass fixes the type, and
 * PasswordRecoveryRequestSerializer writes them to JSON.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.passwordRecovery.serializer.PasswordRecoveryRequestSerializer

@JsonAdapter(PasswordRecoveryRequestSerializer::class)
sealed class PasswordRecoveryRequest(
    @SerializedName("type")
    val type: Type
) {
    enum class Type {
        /**
         * Gson's enum adapter writes this constant as "Identifier".
         */
        @SerializedName("Identifier")
        IDENTIFIER,
    }
}
