/*
 * Decides whether a set-phone reply is an error or a success by looking for an "error" key in the
 * JSON object. It then lets Gson's context deserialize the same element as that subtype.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneSuccessResponse

class SetPhoneResponseDeserializer : JsonDeserializer<EnrollmentSetPhoneResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentSetPhoneResponse {
        // For example, {"error": {...}} becomes EnrollmentSetPhoneErrorResponse, and an object
        // without that key becomes EnrollmentSetPhoneSuccessResponse.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentSetPhoneErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentSetPhoneSuccessResponse::class.java
            )
        }
    }
}
