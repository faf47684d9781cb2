package ru.evtatia.sdk.auth

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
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

internal class OffsetDateTimeAdapter : TypeAdapter<OffsetDateTime>() {

    override fun write(out: JsonWriter, value: OffsetDateTime) {
        out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value))
    }

    override fun read(reader: JsonReader): OffsetDateTime {
        if (reader.peek() != JsonToken.STRING) {
            throw com.google.gson.JsonParseException("expected an ISO-8601 date-time at ${reader.path}")
        }
        return OffsetDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
