/*
 * Gson deserializer that splits a confirm-phone resend reply into its error or success subtype. It
 * looks only for an "error" key in the JSON object, then has the Gson context bind the fields of
 * the chosen class.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneResendErrorResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneResendSuccessResponse
import java.lang.reflect.Type

/**
 * Password recovery confirm phone resend response deserializer.
 *
 */



class ConfirmPhoneResendDeserializer : JsonDeserializer<PasswordRecoveryConfirmPhoneResendResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoveryConfirmPhoneResendResponse {
        return when {
            // Only the key's existence is tested. An "error" with a null value still selects the
            // error type, and a non-object element throws from asJsonObject.
            json.asJsonObject.has("error") -> {
                context.deserialize<PasswordRecoveryConfirmPhoneResendErrorResponse>(
                    json,
                    PasswordRecoveryConfirmPhoneResendErrorResponse::class.java
                )
            }
            else -> {
                // Any object lacking "error" ends up here, so a reply with unexpected fields is
                // still read as a success.
                context.deserialize<PasswordRecoveryConfirmPhoneResendSuccessResponse>(
                    json,
                    PasswordRecoveryConfirmPhoneResendSuccessResponse::class.java
                )
            }
        }
    }
}
