/*
 * Root of the migration process states; Gson reads this type through MigrationProcessDeserializer,
 * named in @JsonAdapter, and the sealed hierarchy keeps the subclasses closed.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.migration.deserializer.MigrationProcessDeserializer

@JsonAdapter(MigrationProcessDeserializer::class)
sealed class MigrationProcess : Process
