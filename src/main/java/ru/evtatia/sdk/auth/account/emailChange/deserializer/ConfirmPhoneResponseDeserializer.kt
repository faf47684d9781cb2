/*
 * Splits the email-change confirm-phone reply into its error or success class according to whether
 * the object carries an error key. The Gson context then binds the chosen class's fields.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneSuccessResponse

class ConfirmPhoneResponseDeserializer : JsonDeserializer<EmailChangeConfirmPhoneResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeConfirmPhoneResponse {
        // has checks the key, not its value, so {"error": null} goes to the error class. If the
        // top-level JSON is not an object, asJsonObject throws.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeConfirmPhoneErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeConfirmPhoneSuccessResponse::class.java)
        }
    }
}
