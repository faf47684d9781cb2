/*
 * Splits the email-change confirm-email reply into its error or success class according to whether
 * the object carries an error key. The Gson context then binds the chosen class's fields.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailSuccessResponse

class ConfirmEmailResponseDeserializer : JsonDeserializer<EmailChangeConfirmEmailResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeConfirmEmailResponse {
        // has checks the key, not its value, so {"error": null} goes to the error class. If the
        // top-level JSON is not an object, asJsonObject throws.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeConfirmEmailErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeConfirmEmailSuccessResponse::class.java)
        }
    }
}
