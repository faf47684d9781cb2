/*
 * Gson deserializer for the set-password reply. It yields the error subtype when the JSON object
 * has an "error" key and the success subtype otherwise. The Gson context binds the fields of
 * whichever class is chosen.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordSuccessResponse
import java.lang.reflect.Type

/**
 * Password recovery set password response deserializer.
 *
 */



class SetPasswordDeserializer : JsonDeserializer<PasswordRecoverySetPasswordResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoverySetPasswordResponse {
        return when {
            // Only presence matters: {"error": null} still goes to the error type, and a
            // non-object element makes asJsonObject throw.
            json.asJsonObject.has("error") -> {
                context.deserialize<PasswordRecoverySetPasswordErrorResponse>(
                    json,
                    PasswordRecoverySetPasswordErrorResponse::class.java
                )
            }
            else -> {
                // An object without "error" always lands here, even {}, and the success type is
                // built from whatever fields exist.
                context.deserialize<PasswordRecoverySetPasswordSuccessResponse>(
                    json,
                    PasswordRecoverySetPasswordSuccessResponse::class.java
                )
            }
        }
    }
}
