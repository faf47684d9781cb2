/*
 * Reads a confirm-phone resend reply as one of two response classes. An "error" member at the top
 * level means failure and anything else means success, and Gson's context maps the fields of the
 * chosen class.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResendErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResendSuccessResponse

class ConfirmPhoneResendResponseDeserializer : JsonDeserializer<LoginConfirmPhoneResendResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginConfirmPhoneResendResponse =
        if (json.asJsonObject.has("error")) {
            context.deserialize(json, LoginConfirmPhoneResendErrorResponse::class.java)
        } else {
            // The match is exact and case-sensitive, so a body keyed "Error" or with "error" only
            // inside a nested object lands here.
            context.deserialize(json, LoginConfirmPhoneResendSuccessResponse::class.java)
        }
}
