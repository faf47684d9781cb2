package ru.evtatia.sdk.auth.migration.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailRequest

/**
 * Writes a [MigrationSetEmailRequest] as its concrete class, so the body carries the subclass's fields beside the
 * base's discriminator ("type": Raw or Suggestion). (Retrofit serializes by the declared, sealed type; the subclass has
 * no adapter of its own, so this doesn't recurse.)
 */
class MigrationSetEmailRequestSerializer : JsonSerializer<MigrationSetEmailRequest> {

    override fun serialize(src: MigrationSetEmailRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)
}
