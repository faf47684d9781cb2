package ru.evtatia.sdk.auth.login.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeRequest

/**
 * Writes a [LoginEnterOauthCodeRequest] as its concrete class, so the body carries the subclass's fields beside the
 * base's discriminator ("oauthService"). (Retrofit serializes by the declared, sealed type; the subclass has
 * no adapter of its own, so this doesn't recurse.)
 */
class LoginEnterOauthCodeRequestSerializer : JsonSerializer<LoginEnterOauthCodeRequest> {

    override fun serialize(src: LoginEnterOauthCodeRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)
}
