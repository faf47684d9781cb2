/*
 * SubclassSerializer bound to MigrationSetPhoneRequest; this class adds no behaviour of its own.
 */
package ru.evtatia.sdk.auth.migration.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneRequest

internal class MigrationSetPhoneRequestSerializer : SubclassSerializer<MigrationSetPhoneRequest>()
