/*
 * Converts a set-email reply into its error or success subtype, choosing by whether the object
 * carries an "error" key. The same element is then handed to Gson's context for the chosen class.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailSuccessResponse

class SetEmailDeserializer :
    JsonDeserializer<EnrollmentSetEmailResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentSetEmailResponse {
        // Only top-level presence is tested, so an error object nested inside another member still
        // yields the success form.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentSetEmailErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentSetEmailSuccessResponse::class.java
            )
        }
    }
}
