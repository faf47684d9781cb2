/*
 * Turns an email-change JSON object into the ChangeEmailProcess subtype named by its step field.
 * The step is read first through the Gson context as a Step. The whole object is then passed back
 * to the context with the concrete class, so each subtype's fields are bound by whatever adapter
 * Gson holds for that class.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.account.emailChange.model.Step
import ru.evtatia.sdk.auth.account.model.ChangeEmailConfirmEmail
import ru.evtatia.sdk.auth.account.model.ChangeEmailConfirmPhone
import ru.evtatia.sdk.auth.account.model.ChangeEmailEnterPassword
import ru.evtatia.sdk.auth.account.model.ChangeEmailFailure
import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess
import ru.evtatia.sdk.auth.account.model.ChangeEmailSetEmail
import ru.evtatia.sdk.auth.account.model.ChangeEmailSuccess

class ChangeEmailProcessDeserializer : JsonDeserializer<ChangeEmailProcess> {

    /**
     * asJsonObject throws if the body is not a JSON object. A missing step key makes get return
     * null, which reaches the else branch.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ChangeEmailProcess {
        // Unknown or missing step means the client is too old for this response
        return when (context.deserialize<Step?>(json.asJsonObject.get("step"), Step::class.java)) {
            // Every branch passes the same unmodified object. If a concrete class were bound to
            // this deserializer, the call would come back here and recurse.
            Step.ENTER_PASSWORD -> context.deserialize(json, ChangeEmailEnterPassword::class.java)
            Step.CONFIRM_PHONE -> context.deserialize(json, ChangeEmailConfirmPhone::class.java)
            Step.CONFIRM_EMAIL -> context.deserialize(json, ChangeEmailConfirmEmail::class.java)
            Step.SET_EMAIL -> context.deserialize(json, ChangeEmailSetEmail::class.java)
            Step.SUCCESS -> context.deserialize(json, ChangeEmailSuccess::class.java)
            Step.FAILURE -> context.deserialize(json, ChangeEmailFailure::class.java)
            else -> throw UpdateRequiredException()
        }
    }
}
