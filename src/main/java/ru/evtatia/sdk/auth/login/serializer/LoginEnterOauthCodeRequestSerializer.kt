package ru.evtatia.sdk.auth.login.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeRequest

/**
 * Serializer for LoginEnterOauthCodeRequest that adds no members; all of its behaviour comes from
 * SubclassSerializer.
 */
internal class LoginEnterOauthCodeRequestSerializer : SubclassSerializer<LoginEnterOauthCodeRequest>()
