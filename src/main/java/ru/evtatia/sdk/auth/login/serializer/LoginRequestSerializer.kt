package ru.evtatia.sdk.auth.login.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginRequest

/**
 * Writes a [LoginRequest] as its concrete class, so the body carries the subclass's fields beside the
 * base's discriminator ("type"). (Retrofit serializes by the declared, sealed type; the subclass has
 * no adapter of its own, so this doesn't recurse.)
 */
class LoginRequestSerializer : JsonSerializer<LoginRequest> {

    override fun serialize(src: LoginRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)
}
