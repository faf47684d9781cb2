/*
 * Builds one Retrofit for the auth server and makes a typed proxy for each auth API from it, so
 * all of them share the base URL, HTTP client and Gson converter. createApiClient chooses the URL,
 * builds the Retrofit and passes it to ApiClient, whose internal constructor means code outside
 * the module must go through createApiClient.
 */
package ru.evtatia.sdk.auth

import android.content.Context
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.evtatia.sdk.auth.account.AccountApi
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeApi
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeApi
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeApi
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountApi
import ru.evtatia.sdk.auth.enrollment.EnrollmentApi
import ru.evtatia.sdk.auth.login.LoginApi
import ru.evtatia.sdk.auth.migration.MigrationApi
import ru.evtatia.sdk.auth.net.createHttpClient
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryApi
import ru.evtatia.sdk.auth.webAuthorization.WebAuthorizationApi
import ru.evtatia.sdk.auth.sessionTicket.SessionTicketApi

/**
 * The auth server's APIs, all on one Retrofit with the SDK's Gson ([authGson]).
 */
class ApiClient internal constructor(retrofit: Retrofit) {
    /**
     * Each proxy is made once, while ApiClient is built, from the one Retrofit, so every interface
     * calls the same server.
     */
    val loginApi: LoginApi = retrofit.create(LoginApi::class.java)
    val enrollmentApi: EnrollmentApi = retrofit.create(EnrollmentApi::class.java)
    val migrationApi: MigrationApi = retrofit.create(MigrationApi::class.java)
    val passwordRecoveryApi: PasswordRecoveryApi = retrofit.create(PasswordRecoveryApi::class.java)
    val webAuthorizationApi: WebAuthorizationApi = retrofit.create(WebAuthorizationApi::class.java)
    val accountApi: AccountApi = retrofit.create(AccountApi::class.java)
    val emailChangeApi: EmailChangeApi = retrofit.create(EmailChangeApi::class.java)
    val passwordChangeApi: PasswordChangeApi = retrofit.create(PasswordChangeApi::class.java)
    val phoneChangeApi: PhoneChangeApi = retrofit.create(PhoneChangeApi::class.java)
    val socialAccountApi: SocialAccountApi = retrofit.create(SocialAccountApi::class.java)
    val sessionTicketApi: SessionTicketApi = retrofit.create(SessionTicketApi::class.java)
}

/**
 * Builds the [ApiClient] for the auth server at [baseUrl] (ending in "/"). With no [baseUrl], the
 * resource auth_api_base_url. [applicationUserAgent] names the host app in
 * "X-Application-User-Agent".
 */
fun createApiClient(
    context: Context,
    baseUrl: String?,
    isDebugMode: Boolean,
    applicationUserAgent: String?
): ApiClient {
    // Only a null baseUrl falls back to the resource; Retrofit.Builder.baseUrl throws
    // IllegalArgumentException when the URL can't be parsed.
    val url = baseUrl ?: context.getString(R.string.auth_api_base_url)
    // A new Retrofit is built on every call, so each createApiClient call returns a client of its
    // own.
    val retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(createHttpClient(context, applicationUserAgent, isDebugMode))
        .addConverterFactory(GsonConverterFactory.create(authGson))
        .build()
    return ApiClient(retrofit)
}
