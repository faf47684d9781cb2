/*
 * Chooses the subtype of PasswordChangeEnterPasswordResponse from one JSON object by testing for
 * an error member, and delegates decoding of the entire object to the Gson context under that
 * subtype.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordErrorResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordSuccessResponse
import java.lang.reflect.Type

/**
 * key `error` server returns in case request should be processed differently
 */
/**
 * Class to deserialize responses of password change enter password
 */
internal class EnterPasswordResponseDeserializer : JsonDeserializer<PasswordChangeEnterPasswordResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordChangeEnterPasswordResponse =
        if (json.asJsonObject.has("error")) {
            // Only presence matters, so an error member of any value, even false, sends the reply
            // here.
            context.deserialize(json, PasswordChangeEnterPasswordErrorResponse::class.java)
        } else {
            // Every other object, an empty one included, becomes the success class.
            context.deserialize(json, PasswordChangeEnterPasswordSuccessResponse::class.java)
        }
}
