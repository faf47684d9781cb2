package ru.evtatia.sdk.auth.login.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.login.method.LoginRequest

/**
 * Serializer for LoginRequest that adds no members, relying wholly on SubclassSerializer.
 */
internal class LoginRequestSerializer : SubclassSerializer<LoginRequest>()
