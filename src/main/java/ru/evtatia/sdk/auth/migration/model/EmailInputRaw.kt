package ru.evtatia.sdk.auth.migration.model

/**
 * The e-mail may be typed in by hand (a [ru.evtatia.sdk.auth.migration.method.MigrationSetEmailRawRequest]);
 * the server sends it as an empty object.
 */
class EmailInputRaw
