/*
 * Turns a suggest-account continue reply into its error or success subtype, choosing by whether
 * the JSON object has an "error" key. Gson's context then maps the whole element onto the chosen
 * class.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueSuccessResponse

class SuggestAccountContinueResponseDeserializer :
    JsonDeserializer<EnrollmentSuggestAccountContinueResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentSuggestAccountContinueResponse {
        // Only the key's existence matters, never its value. An empty object is therefore read as
        // a success, and a reply that is not an object throws from asJsonObject.
        return if (json.asJsonObject.has("error")) {
            // The concrete error class is passed instead of typeOfT, so the nested call uses that
            // subclass's adapter for the field mapping.
            context.deserialize(
                json,
                EnrollmentSuggestAccountContinueErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentSuggestAccountContinueSuccessResponse::class.java
            )
        }
    }
}
