/*
 * Classifies an enter-password forgot reply. A top-level error key yields
 * PasswordChangeEnterPasswordForgotErrorResponse, its absence yields
 * PasswordChangeEnterPasswordForgotSuccessResponse, and either way the Gson context decodes the
 * whole object into the chosen class.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordForgotErrorResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordForgotResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordForgotSuccessResponse
import java.lang.reflect.Type

/**
 * key `error` server returns in case request should be processed differently
 */
/**
 * Class to deserialize responses of password change enter password forgot
 */
internal class EnterPasswordForgotResponseDeserializer : JsonDeserializer<PasswordChangeEnterPasswordForgotResponse> {
    /**
     * For example, {"error": 1, "x": 2} goes to the error class with both members offered to it,
     * while {"x": 2} goes to the success class. A non-object element makes asJsonObject throw.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordChangeEnterPasswordForgotResponse =
        if (json.asJsonObject.has("error")) {
            context.deserialize(json, PasswordChangeEnterPasswordForgotErrorResponse::class.java)
        } else {
            context.deserialize(json, PasswordChangeEnterPasswordForgotSuccessResponse::class.java)
        }
}
