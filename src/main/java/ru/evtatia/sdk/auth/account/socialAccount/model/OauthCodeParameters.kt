package ru.evtatia.sdk.auth.account.socialAccount.model

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * What the SDK needs to get an authorization code from an OAuth service (the "oauthCodeParameters"
 * of an enter-OAuth-code step).
 */
@JsonAdapter(OauthCodeParametersDeserializer::class)
sealed class OauthCodeParameters : Parcelable

/**
 * Sber is the only service whose code the SDK obtains itself (through the SBOL app, see
 * [ru.evtatia.sdk.auth.openSbol.OpenSbolActivity]), so the parameters are read as Sber's.
 */
internal class OauthCodeParametersDeserializer : JsonDeserializer<OauthCodeParameters> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OauthCodeParameters =
        context.deserialize(json, SberOauthCodeParameters::class.java)
}
