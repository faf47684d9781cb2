/*
 * Retrofit endpoint that POSTs a target request to web-authorization with an Authorization header.
 * It returns the raw Response so callers can inspect the status and body.
 */
package ru.evtatia.sdk.auth.webAuthorization

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.evtatia.sdk.auth.webAuthorization.method.WebAuthorizationRequest
import ru.evtatia.sdk.auth.webAuthorization.method.WebAuthorizationResponse

interface WebAuthorizationApi {

    @POST("web-authorization")
    suspend fun webAuthorization(
        @Header("Authorization") token: String,
        @Body request: WebAuthorizationRequest
    ): Response<WebAuthorizationResponse>
}
