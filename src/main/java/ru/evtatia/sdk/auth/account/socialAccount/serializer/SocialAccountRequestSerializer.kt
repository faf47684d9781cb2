/*
 * Binds the SubclassSerializer base to SocialAccountRequest as a concrete internal class.
 */
package ru.evtatia.sdk.auth.account.socialAccount.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountRequest

internal class SocialAccountRequestSerializer : SubclassSerializer<SocialAccountRequest>()
