/*
 * Chooses between the error and success forms of the email-change confirm-email forgot reply by
 * checking whether an error key exists. The chosen class is then handed to the Gson context, which
 * binds its fields with whatever adapter is registered for it.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailForgotErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailForgotResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailForgotSuccessResponse

class ConfirmEmailForgotResponseDeserializer : JsonDeserializer<EmailChangeConfirmEmailForgotResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeConfirmEmailForgotResponse {
        // Only the key's presence counts, so {"error": null} still picks the error class. A body
        // that is not an object makes asJsonObject throw.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeConfirmEmailForgotErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeConfirmEmailForgotSuccessResponse::class.java)
        }
    }
}
