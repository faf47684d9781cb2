/*
 * Chooses between the error and success forms of the email-change confirm-phone forgot reply by
 * checking whether an error key exists. The chosen class is then handed to the Gson context, which
 * binds its fields with whatever adapter is registered for it.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneForgotErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneForgotSuccessResponse

class ConfirmPhoneForgotResponseDeserializer : JsonDeserializer<EmailChangeConfirmPhoneForgotResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeConfirmPhoneForgotResponse {
        // Only the key's presence counts, so {"error": null} still picks the error class. A body
        // that is not an object makes asJsonObject throw.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeConfirmPhoneForgotErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeConfirmPhoneForgotSuccessResponse::class.java)
        }
    }
}
