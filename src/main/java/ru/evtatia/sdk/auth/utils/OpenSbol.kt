package ru.evtatia.sdk.auth.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import ru.evtatia.sdk.auth.account.socialAccount.model.SberOauthCodeParameters

/**
 * Opens Sber ID's authorization request for [params] (the SBOL app takes the link where it is
 * installed, a browser otherwise), asking for an authorization code to be sent back to
 * [returnUrl] (`…?code=…&state=…`).
 */
fun Activity.openSbol(params: SberOauthCodeParameters, returnUrl: String) {
    // appendQueryParameter encodes each value, and any query already in params.url is kept. The
    // state comes back with the code in returnUrl so the reply can be matched to this request.
    val uri = Uri.parse(params.url).buildUpon()
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("client_id", params.clientId)
        .appendQueryParameter("scope", params.scope)
        .appendQueryParameter("state", params.state)
        .appendQueryParameter("nonce", params.nonce)
        .appendQueryParameter("redirect_uri", returnUrl)
        .build()
    // Throws ActivityNotFoundException when no app or browser can open the link.
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}
