/*
 * Declares the Retrofit calls behind the signed-in user's social accounts. Each suspend call
 * returns the raw Response, so the caller handles the status and body.
 */
package ru.evtatia.sdk.auth.account.socialAccount

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountEnterOauthCodeRequest
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountRequest
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

/**
 * The signed-in user's social accounts: `POST social-account` starts connecting one, `POST
 * social-account/{processId}/enter-oauth-code` hands over the service's code, `DELETE
 * social-account/{oauthService}` disconnects one. Each call carries "Authorization: Bearer <token>".
 */
interface SocialAccountApi {

    /**
     * The caller passes the full header value with its prefix, as SocialAccountRepositoryImpl's
     * bearerToken does.
     */
    @POST("social-account")
    suspend fun socialAccount(@Header("Authorization") token: String, @Body request: SocialAccountRequest): Response<ConnectSocialAccountResponse>

    /**
     * The processId is placed into the path segment.
     */
    @POST("social-account/{processId}/enter-oauth-code")
    suspend fun enterOauthCode(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: SocialAccountEnterOauthCodeRequest): Response<EnterOauthCodeResponse>

    /**
     * The enum reaches the path through Retrofit's string conversion. Whether it appears as the
     * constant name or as its SerializedName depends on the converters that are registered.
     */
    @DELETE("social-account/{oauthService}")
    suspend fun deleteSocialAccount(@Header("Authorization") token: String, @Path("oauthService") oauthService: OauthServiceProvider): Response<UserAccount>
}
