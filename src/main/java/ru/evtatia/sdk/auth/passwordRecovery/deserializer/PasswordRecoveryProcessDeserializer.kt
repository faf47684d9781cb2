/*
 * Gson deserializer that turns a password recovery process object into the subtype matching its
 * "step" field. It first decodes "step" through the Gson context into a Step value. It then
 * deserializes the whole object again as the class paired with that step. A step that decodes to
 * none of the seven listed values, or to null, throws UpdateRequiredException instead of returning
 * a partial result.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessChooseAccount
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessConfirmEmail
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessConfirmPhone
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessEnterPhone
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessFailure
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessSetPassword
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcessSuccess
import ru.evtatia.sdk.auth.passwordRecovery.model.Step
import java.lang.reflect.Type

/**
 * Password recovery process deserializer.
 *
 */



class PasswordRecoveryProcessDeserializer : JsonDeserializer<PasswordRecoveryProcess> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordRecoveryProcess {
        // If the object has no "step" member, the lookup yields null and the context returns null
        // for it. The when below then reaches its fallback. A non-object body throws from
        // asJsonObject before this point.
        val step: Step? = context.deserialize(json.asJsonObject["step"], Step::class.java)
        // The same JSON element is passed to each branch unchanged, so the "step" field is read
        // again by the subtype's own mapping.
        return when (step) {
            // Each step deserializes as its concrete process class rather than typeOfT, so the
            // call does not loop back into this deserializer.
            Step.ENTER_PHONE -> context.deserialize<PasswordRecoveryProcessEnterPhone>(
                json,
                PasswordRecoveryProcessEnterPhone::class.java
            )
            Step.CHOOSE_ACCOUNT -> context.deserialize<PasswordRecoveryProcessChooseAccount>(
                json,
                PasswordRecoveryProcessChooseAccount::class.java
            )
            Step.CONFIRM_PHONE -> context.deserialize<PasswordRecoveryProcessConfirmPhone>(
                json,
                PasswordRecoveryProcessConfirmPhone::class.java
            )
            Step.CONFIRM_EMAIL -> context.deserialize<PasswordRecoveryProcessConfirmEmail>(
                json,
                PasswordRecoveryProcessConfirmEmail::class.java
            )
            Step.SET_PASSWORD -> context.deserialize<PasswordRecoveryProcessSetPassword>(
                json,
                PasswordRecoveryProcessSetPassword::class.java
            )
            Step.FAILURE -> context.deserialize<PasswordRecoveryProcessFailure>(
                json,
                PasswordRecoveryProcessFailure::class.java
            )
            Step.SUCCESS -> context.deserialize<PasswordRecoveryProcessSuccess>(
                json,
                PasswordRecoveryProcessSuccess::class.java
            )
            else -> throw UpdateRequiredException()
        }
    }
}
