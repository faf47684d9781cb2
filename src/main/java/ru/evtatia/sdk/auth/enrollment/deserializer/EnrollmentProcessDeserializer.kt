/*
 * Maps an enrollment process object to the model class for its current step. It first reads the
 * "step" member as a Step value, then deserializes the whole object again as the matching subtype.
 * A step this code does not handle ends in UpdateRequiredException rather than in a partially
 * filled process.
 */
package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcess
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessAcquireAuthorization
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessConfirmEmail
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessConfirmPhone
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessFailure
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetEmail
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetPassword
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSetPhone
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSuccess
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcessSuggestAccount
import ru.evtatia.sdk.auth.enrollment.model.Step

class EnrollmentProcessDeserializer : JsonDeserializer<EnrollmentProcess> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentProcess {

        // Step is nullable because Gson's context returns null when "step" is absent. Gson's enum
        // handling also gives null for a string that names no Step constant. A non-object json
        // throws from asJsonObject before this point.
        val step: Step? = context.deserialize(json.asJsonObject.get("step"), Step::class.java)

        // Each listed step maps to exactly one class, so a value read as Step.CONFIRM_EMAIL yields
        // EnrollmentProcessConfirmEmail. Null, and any Step constant added later but not listed
        // here, fall to else and throw.
        return when (step) {
            Step.SET_PHONE -> context.deserialize(json, EnrollmentProcessSetPhone::class.java)
            Step.CONFIRM_PHONE -> context.deserialize(json, EnrollmentProcessConfirmPhone::class.java)
            Step.SET_PASSWORD -> context.deserialize(json, EnrollmentProcessSetPassword::class.java)
            Step.SUGGEST_ACCOUNT -> context.deserialize(json, EnrollmentProcessSuggestAccount::class.java)
            Step.SET_EMAIL -> context.deserialize(json, EnrollmentProcessSetEmail::class.java)
            Step.CONFIRM_EMAIL -> context.deserialize(json, EnrollmentProcessConfirmEmail::class.java)
            Step.ACQUIRE_AUTHORIZATION -> context.deserialize(json, EnrollmentProcessAcquireAuthorization::class.java)
            Step.ENROLLMENT_FAILURE -> context.deserialize(json, EnrollmentProcessFailure::class.java)
            Step.ENROLLMENT_SUCCESS -> context.deserialize(json, EnrollmentProcessSuccess::class.java)
            else -> throw UpdateRequiredException()
        }
    }
}
