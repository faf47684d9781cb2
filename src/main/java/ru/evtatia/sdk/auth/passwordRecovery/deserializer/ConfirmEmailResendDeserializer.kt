/*
 * Gson deserializer that maps a confirm-email resend reply onto its error or success subtype. It
 * decides only on whether the JSON object has an "error" key, then lets the Gson context fill in
 * the chosen class.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailResendErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailResendResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailResendSuccessResponse
import java.lang.reflect.Type

/**
 * Password recovery confirm email resend response deserializer.
 *
 */



class ConfirmEmailResendDeserializer : JsonDeserializer<PasswordRecoveryConfirmEmailResendResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoveryConfirmEmailResendResponse {
        return when {
            // A present key counts even when its value is null or empty. A non-object body such as
            // an array or a primitive makes asJsonObject throw before any branch is taken.
            json.asJsonObject.has("error") -> {
                context.deserialize<PasswordRecoveryConfirmEmailResendErrorResponse>(
                    json,
                    PasswordRecoveryConfirmEmailResendErrorResponse::class.java
                )
            }
            else -> {
                // This is reached for every object without "error", including an empty {}. The
                // success type is then built from whatever fields are present.
                context.deserialize<PasswordRecoveryConfirmEmailResendSuccessResponse>(
                    json,
                    PasswordRecoveryConfirmEmailResendSuccessResponse::class.java
                )
            }
        }
    }
}
