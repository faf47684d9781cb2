/*
 * Reads a confirm-phone resend reply as either its error or its success response, deciding by the
 * presence of a top-level "error" key. The whole element, not just the error value, is passed on
 * to Gson for the chosen class.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneResendErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneResendSuccessResponse

class ConfirmPhoneResendDeserializer :
    JsonDeserializer<EnrollmentConfirmPhoneResendResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentConfirmPhoneResendResponse {
        // An empty object {} has no "error" key and yields the success form with whatever defaults
        // that class gets. A non-object reply throws from asJsonObject.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentConfirmPhoneResendErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentConfirmPhoneResendSuccessResponse::class.java
            )
        }
    }
}
