/*
 * Splits a confirm-email resend reply into its error or success subtype by checking for a
 * top-level "error" key. It then hands the same JSON back to Gson to fill the chosen class.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailResendErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailResendResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailResendSuccessResponse

class ConfirmEmailResendDeserializer :
    JsonDeserializer<EnrollmentConfirmEmailResendResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentConfirmEmailResendResponse {
        // For example, {"error": "x"} becomes EnrollmentConfirmEmailResendErrorResponse, while {}
        // becomes the success response because no "error" key is present.
        return if (json.asJsonObject.has("error")) {
            // The nested call names the concrete subclass rather than typeOfT, so the adapter for
            // that subclass does the field mapping.
            context.deserialize(
                json,
                EnrollmentConfirmEmailResendErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentConfirmEmailResendSuccessResponse::class.java
            )
        }
    }
}
