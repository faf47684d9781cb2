/*
 * Gson deserializer for the enter-phone reply. A JSON object holding an "error" key becomes the
 * error subtype, and everything else becomes the success subtype. The Gson context then populates
 * the selected class.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneSuccessResponse
import java.lang.reflect.Type

/**
 * Password recovery enter phone response deserializer.
 *
 */



class EnterPhoneDeserializer : JsonDeserializer<PasswordRecoveryEnterPhoneResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoveryEnterPhoneResponse {
        return when {
            // The check is on key presence alone, so {"error": null} is treated as an error.
            // asJsonObject throws for arrays and primitives.
            json.asJsonObject.has("error") -> {
                context.deserialize<PasswordRecoveryEnterPhoneErrorResponse>(
                    json,
                    PasswordRecoveryEnterPhoneErrorResponse::class.java
                )
            }
            else -> {
                // Giving the context the concrete success class avoids re-entering this
                // deserializer for the abstract response type.
                context.deserialize<PasswordRecoveryEnterPhoneSuccessResponse>(
                    json,
                    PasswordRecoveryEnterPhoneSuccessResponse::class.java
                )
            }
        }
    }
}
