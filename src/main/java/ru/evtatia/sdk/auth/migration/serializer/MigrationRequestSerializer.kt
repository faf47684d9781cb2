/*
 * Binds SubclassSerializer to MigrationRequest, leaving how the body is written entirely to
 * SubclassSerializer.
 */
package ru.evtatia.sdk.auth.migration.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.migration.method.MigrationRequest

internal class MigrationRequestSerializer : SubclassSerializer<MigrationRequest>()
