/*
 * Routes a confirm-phone forgot reply to its error or success subtype by whether the JSON object
 * carries an error key, then lets the Gson context build that subtype from the same object.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneForgotErrorResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneForgotSuccessResponse
import java.lang.reflect.Type

/**
 * The class has no fields; its result depends only on the element passed in.
 */
internal class ConfirmPhoneForgotResponseDeserializer : JsonDeserializer<PasswordChangeConfirmPhoneForgotResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordChangeConfirmPhoneForgotResponse = if(json.asJsonObject.has("error")) {
        context.deserialize(json, PasswordChangeConfirmPhoneForgotErrorResponse::class.java)
    } else {
        context.deserialize(json, PasswordChangeConfirmPhoneForgotSuccessResponse::class.java)
    }
}
