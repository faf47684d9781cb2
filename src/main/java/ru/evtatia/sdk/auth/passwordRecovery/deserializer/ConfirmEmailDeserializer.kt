/*
 * Gson deserializer that chooses the concrete confirm-email response type from the shape of the
 * JSON object. An object with an "error" member becomes the error response, and any other object
 * becomes the success response. The field mapping itself is left to the Gson context.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailSuccessResponse
import java.lang.reflect.Type

/**
 * Password recovery confirm email response deserializer.
 *
 */



class ConfirmEmailDeserializer : JsonDeserializer<PasswordRecoveryConfirmEmailResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoveryConfirmEmailResponse {
        return when {
            // Only the key's presence is checked, not its value, so {"error": null} still takes
            // the error branch. asJsonObject throws if the body is not a JSON object.
            json.asJsonObject.has("error") -> {
                // The context is given the concrete class, not typeOfT, so the element is not
                // handed back to this same deserializer.
                context.deserialize<PasswordRecoveryConfirmEmailErrorResponse>(
                    json,
                    PasswordRecoveryConfirmEmailErrorResponse::class.java
                )
            }
            else -> {
                context.deserialize<PasswordRecoveryConfirmEmailSuccessResponse>(
                    json,
                    PasswordRecoveryConfirmEmailSuccessResponse::class.java
                )
            }
        }
    }
}
