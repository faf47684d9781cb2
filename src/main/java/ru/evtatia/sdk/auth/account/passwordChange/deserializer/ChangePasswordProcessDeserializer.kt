/*
 * Turns one JSON object describing the current stage of a password change into the matching
 * ChangePasswordProcess subtype. The step field is decoded into Step first, and that value chooses
 * which concrete class the Gson context builds from the same whole object. A step with no listed
 * branch ends in UpdateRequiredException.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.account.model.ChangePasswordConfirmEmail
import ru.evtatia.sdk.auth.account.model.ChangePasswordConfirmPhone
import ru.evtatia.sdk.auth.account.model.ChangePasswordEnterPassword
import ru.evtatia.sdk.auth.account.model.ChangePasswordFailure
import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess
import ru.evtatia.sdk.auth.account.model.ChangePasswordSetPassword
import ru.evtatia.sdk.auth.account.model.ChangePasswordSuccess
import ru.evtatia.sdk.auth.account.passwordChange.model.Step
import java.lang.reflect.Type

internal class ChangePasswordProcessDeserializer : JsonDeserializer<ChangePasswordProcess> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ChangePasswordProcess {
        // Only the step field is read here; the chosen subtype then receives the entire object, so
        // step-specific fields sit beside step at the top level. Any result that is not one of the
        // six listed constants, a null one included, reaches the else branch.
        return when (context.deserialize<Step>(json.asJsonObject["step"], Step::class.java)) {
            Step.ENTER_PASSWORD -> context.deserialize(json, ChangePasswordEnterPassword::class.java)
            Step.CONFIRM_PHONE -> context.deserialize(json, ChangePasswordConfirmPhone::class.java)
            Step.CONFIRM_EMAIL -> context.deserialize(json, ChangePasswordConfirmEmail::class.java)
            Step.SET_PASSWORD -> context.deserialize(json, ChangePasswordSetPassword::class.java)
            Step.SUCCESS -> context.deserialize(json, ChangePasswordSuccess::class.java)
            Step.FAILURE -> context.deserialize(json, ChangePasswordFailure::class.java)
            else -> throw UpdateRequiredException()
        }
    }
}
