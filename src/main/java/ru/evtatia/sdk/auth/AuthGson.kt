package ru.evtatia.sdk.auth

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import ru.evtatia.sdk.auth.model.ProcessError
import ru.evtatia.sdk.auth.model.ProcessErrorDeserializer

/**
 * The Gson the auth server's replies and requests go through. The sealed families carry their own
 * `@JsonAdapter`s; what is registered here are the types that appear in fields of many classes:
 * times ([OffsetDateTime], ISO-8601 with offset, e.g. "2024-05-01T12:00:00+03:00") and the sealed
 * [ProcessError].
 */
internal val authGson: Gson = GsonBuilder()
    .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter().nullSafe())
    .registerTypeAdapter(ProcessError::class.java, ProcessErrorDeserializer())
    .create()

/**
 * This adapter isn't null-safe by itself. authGson registers it wrapped in nullSafe(), so JSON
 * null reads and writes as null.
 */
internal class OffsetDateTimeAdapter : TypeAdapter<OffsetDateTime>() {

    override fun write(out: JsonWriter, value: OffsetDateTime) {
        // The offset is always written, for example "2024-05-01T12:00:00+03:00".
        out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value))
    }

    // A string without an offset throws DateTimeParseException, a RuntimeException.
    override fun read(reader: JsonReader): OffsetDateTime =
        OffsetDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

/**
 * Writes a request of a sealed family as its concrete class, so the body carries the subclass's
 * fields beside the base's discriminator. (Retrofit serializes by the declared, sealed type; the
 * subclass has no adapter of its own, so this doesn't recurse.)
 */
internal abstract class SubclassSerializer<T : Any> : JsonSerializer<T> {

    /**
     * The serializer uses src.javaClass, not typeOfSrc. The declared sealed type would pick this
     * serializer again.
     */
    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass)
}
