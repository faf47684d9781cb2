package ru.evtatia.sdk.auth.net

import android.util.Log
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Sends the device's language as "Accept-Language" (e.g. "ru-RU"), so the server's texts come in
 * it.
 */
internal fun OkHttpClient.Builder.withAcceptLanguage(): OkHttpClient.Builder = addInterceptor { chain ->
    chain.proceed(chain.request().newBuilder().header("Accept-Language", Locale.getDefault().toLanguageTag()).build())
}

/**
 * TLS settings. Both modes keep the platform's socket factory and certificate checks: a debug host
 * is reached over plain http (the host app allows cleartext) rather than with relaxed TLS.
 */
@Suppress("UNUSED_PARAMETER")
internal fun OkHttpClient.Builder.applySslSocketFactory(isDebugMode: Boolean): OkHttpClient.Builder = this

/**
 * Builds the client with request lines logged at debug level under the "EvtaTiaAuth" tag (bodies
 * are not logged: they carry codes and passwords).
 */
internal fun OkHttpClient.Builder.buildWithDebugLogger(): OkHttpClient = addInterceptor(
    HttpLoggingInterceptor { message -> Log.d("EvtaTiaAuth", message) }.setLevel(HttpLoggingInterceptor.Level.BASIC)
).build()
