package ru.evtatia.sdk.auth.account

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import ru.evtatia.sdk.auth.account.method.DisplayNameRequest
import ru.evtatia.sdk.auth.account.method.LanguageRequest
import ru.evtatia.sdk.auth.account.method.LanguageResponse
import ru.evtatia.sdk.auth.account.model.UserAccount

/**
 * The signed-in user's account: `GET account` reads it, `POST account/<field>` changes one field.
 * The token must already carry its scheme ("Bearer <token>").
 */
interface AccountApi {

    /**
     * The paths are relative, resolved against the Retrofit base URL.
     */
    @GET("account")
    suspend fun account(@Header("Authorization") token: String): Response<UserAccount>

    /**
     * It answers the whole account, not only the changed field.
     */
    @POST("account/display-name")
    suspend fun displayName(@Header("Authorization") token: String, @Body request: DisplayNameRequest): Response<UserAccount>

    /**
     * It answers its own LanguageResponse, not the account.
     */
    @POST("account/language")
    suspend fun language(@Header("Authorization") token: String, @Body request: LanguageRequest): Response<LanguageResponse>
}
