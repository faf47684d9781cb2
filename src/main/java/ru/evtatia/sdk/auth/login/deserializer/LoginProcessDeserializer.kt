/*
 * Turns a login-process JSON object into the concrete LoginProcess subtype named by its "step"
 * field. Gson calls deserialize, which first reads "step" as a Step and then parses the whole
 * object again as the class chosen for that step, so each subtype's fields follow that class's own
 * mapping. A step with no matching branch ends in UpdateRequiredException instead of producing an
 * object.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.login.model.LoginProcess
import ru.evtatia.sdk.auth.login.model.LoginProcessAcquireAuthorization
import ru.evtatia.sdk.auth.login.model.LoginProcessChooseAccount
import ru.evtatia.sdk.auth.login.model.LoginProcessConfirmEmail
import ru.evtatia.sdk.auth.login.model.LoginProcessConfirmPhone
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterIdentifier
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterOauthCode
import ru.evtatia.sdk.auth.login.model.LoginProcessEnterPassword
import ru.evtatia.sdk.auth.login.model.LoginProcessFailure
import ru.evtatia.sdk.auth.login.model.LoginProcessSuccess
import ru.evtatia.sdk.auth.login.model.Step

internal class LoginProcessDeserializer : JsonDeserializer<LoginProcess> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginProcess {
        // asJsonObject needs a JSON object, so an array or primitive here throws before any step
        // is read.
        val step = context.deserialize<Step>(json.asJsonObject.get("step"), Step::class.java)

        // An unknown or missing step means the server expects a newer client
        return when (step) {
            // Each branch names a concrete class rather than LoginProcess; for example, a "step"
            // read as Step.CONFIRM_PHONE yields a LoginProcessConfirmPhone built from the same
            // json.
            Step.ENTER_IDENTIFIER -> context.deserialize(json, LoginProcessEnterIdentifier::class.java)
            Step.CONFIRM_PHONE -> context.deserialize(json, LoginProcessConfirmPhone::class.java)
            Step.CONFIRM_EMAIL -> context.deserialize(json, LoginProcessConfirmEmail::class.java)
            Step.CHOOSE_ACCOUNT -> context.deserialize(json, LoginProcessChooseAccount::class.java)
            Step.ENTER_PASSWORD -> context.deserialize(json, LoginProcessEnterPassword::class.java)
            Step.ACQUIRE_AUTHORIZATION -> context.deserialize(json, LoginProcessAcquireAuthorization::class.java)
            Step.LOGIN_FAILURE -> context.deserialize(json, LoginProcessFailure::class.java)
            Step.LOGIN_SUCCESS -> context.deserialize(json, LoginProcessSuccess::class.java)
            Step.ENTER_OAUTH_CODE -> context.deserialize(json,LoginProcessEnterOauthCode::class.java)
            else -> throw UpdateRequiredException()
        }
    }

}
