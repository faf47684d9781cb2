/*
 * Chooses between the error and success forms of the email-change confirm-phone resend reply by
 * testing for an error key. It then leaves field binding to the Gson context for the chosen
 * concrete class.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneResendErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneResendSuccessResponse

class ConfirmPhoneResendResponseDeserializer : JsonDeserializer<EmailChangeConfirmPhoneResendResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeConfirmPhoneResendResponse {
        // Presence alone decides: an error key holding null or an empty string still selects the
        // error class. Arrays or primitives make asJsonObject throw before any check.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeConfirmPhoneResendErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeConfirmPhoneResendSuccessResponse::class.java)
        }
    }
}
