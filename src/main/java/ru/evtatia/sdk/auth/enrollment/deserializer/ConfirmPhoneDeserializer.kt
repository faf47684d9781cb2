/*
 * Picks between the error and success forms of a confirm-phone reply, based only on whether the
 * JSON object contains an "error" member. The chosen class is then filled by Gson's normal
 * deserialization of the same element.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneSuccessResponse

class ConfirmPhoneDeserializer :
    JsonDeserializer<EnrollmentConfirmPhoneResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentConfirmPhoneResponse {
        // Nested keys do not count: {"data": {"error": 1}} has no top-level "error" and is read as
        // a success.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentConfirmPhoneErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentConfirmPhoneSuccessResponse::class.java
            )
        }
    }
}
