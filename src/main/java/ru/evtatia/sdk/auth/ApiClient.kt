package ru.evtatia.sdk.auth

import android.content.Context
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.evtatia.sdk.auth.enrollment.EnrollmentApi
import ru.evtatia.sdk.auth.login.LoginApi
import ru.evtatia.sdk.auth.migration.MigrationApi
import ru.evtatia.sdk.auth.net.createHttpClient
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryApi

/**
 * The auth server's APIs, all on one Retrofit with the SDK's Gson ([authGson]).
 */
class ApiClient internal constructor(retrofit: Retrofit) {
    val loginApi: LoginApi = retrofit.create(LoginApi::class.java)
    val enrollmentApi: EnrollmentApi = retrofit.create(EnrollmentApi::class.java)
    val migrationApi: MigrationApi = retrofit.create(MigrationApi::class.java)
    val passwordRecoveryApi: PasswordRecoveryApi = retrofit.create(PasswordRecoveryApi::class.java)
}

/**
 * Builds the [ApiClient] for the auth server at [baseUrl] (ending in "/"). With no [baseUrl], the
 * system property auth.api.url, else the resource auth_api_base_url. [applicationUserAgent] names
 * the host app in "X-Application-User-Agent".
 */
fun createApiClient(
    context: Context,
    baseUrl: String?,
    isDebugMode: Boolean,
    applicationUserAgent: String?
): ApiClient {
    val url = baseUrl ?: System.getProperty("auth.api.url") ?: context.getString(R.string.auth_api_base_url)
    val retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(createHttpClient(context, applicationUserAgent, isDebugMode))
        .addConverterFactory(GsonConverterFactory.create(authGson))
        .build()
    return ApiClient(retrofit)
}
