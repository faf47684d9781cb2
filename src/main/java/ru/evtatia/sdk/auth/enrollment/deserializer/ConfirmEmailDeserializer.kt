/*
 * Turns a confirm-email JSON reply into either its error form or its success form, choosing by
 * whether the object has an "error" key. Once registered with Gson for
 * EnrollmentConfirmEmailResponse, it is called for every such reply.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailSuccessResponse

class ConfirmEmailDeserializer :
    JsonDeserializer<EnrollmentConfirmEmailResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentConfirmEmailResponse {
        // Only the key's presence counts, so "error": null still selects the error form. A reply
        // that is not an object, such as an array, makes asJsonObject throw IllegalStateException.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentConfirmEmailErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentConfirmEmailSuccessResponse::class.java
            )
        }
    }
}
