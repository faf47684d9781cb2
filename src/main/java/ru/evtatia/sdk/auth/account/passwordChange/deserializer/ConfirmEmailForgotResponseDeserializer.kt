/*
 * Chooses between the error and success forms of the confirm-email forgot response by checking one
 * top-level key, then lets the Gson context build the chosen concrete class from the entire
 * object.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailForgotErrorResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailForgotResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailForgotSuccessResponse
import java.lang.reflect.Type

/**
 * key `error` server returns in case request should be processed differently
 */
internal class ConfirmEmailForgotResponseDeserializer : JsonDeserializer<PasswordChangeConfirmEmailForgotResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordChangeConfirmEmailForgotResponse = if(json.asJsonObject.has("error")) {
        // Only the key's presence is tested, not its value, so an object such as {"error": false}
        // still lands here.
        context.deserialize(json, PasswordChangeConfirmEmailForgotErrorResponse::class.java)
    } else {
        // Every object lacking the key, {} included, becomes the success form.
        context.deserialize(json, PasswordChangeConfirmEmailForgotSuccessResponse::class.java)
    }
}
