/*
 * Resolves a set-password reply into its error or success response, switching on the presence of a
 * top-level "error" key. The concrete class is then filled by Gson from the unchanged JSON.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordSuccessResponse

class SetPasswordDeserializer :
    JsonDeserializer<EnrollmentSetPasswordResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentSetPasswordResponse {
        // With "error": null the key still exists, so the error form is chosen. A non-object reply
        // makes asJsonObject throw.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentSetPasswordErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentSetPasswordSuccessResponse::class.java
            )
        }
    }
}
