/*
 * Gson deserializer for the confirm-phone reply. It returns the error subtype when the JSON object
 * has an "error" member and the success subtype otherwise. In both cases the Gson context does the
 * actual field binding for the selected class.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneSuccessResponse
import java.lang.reflect.Type

/**
 * Password recovery confirm phone response deserializer.
 *
 */



class ConfirmPhoneDeserializer : JsonDeserializer<PasswordRecoveryConfirmPhoneResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoveryConfirmPhoneResponse {
        return when {
            // Presence decides the branch: {"error": null} counts as an error, and a body that is
            // not an object throws from asJsonObject.
            json.asJsonObject.has("error") -> {
                // Deserializing as the concrete error class, not the abstract typeOfT, keeps the
                // context from routing the element back here.
                context.deserialize<PasswordRecoveryConfirmPhoneErrorResponse>(
                    json,
                    PasswordRecoveryConfirmPhoneErrorResponse::class.java
                )
            }
            else -> {
                context.deserialize<PasswordRecoveryConfirmPhoneSuccessResponse>(
                    json,
                    PasswordRecoveryConfirmPhoneSuccessResponse::class.java
                )
            }
        }
    }
}
