package ru.evtatia.sdk.auth.account.socialAccount.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountEnterOauthCodeRequest

/**
 * Writes a [SocialAccountEnterOauthCodeRequest] as its concrete class, so the body carries the subclass's fields beside the
 * base's "oauthService". (Retrofit serializes by the declared, sealed type; the subclass has no
 * adapter of its own, so this doesn't recurse.)
 */
internal class SocialAccountEnterOauthCodeRequestSerializer : JsonSerializer<SocialAccountEnterOauthCodeRequest> {

    override fun serialize(src: SocialAccountEnterOauthCodeRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)
}
