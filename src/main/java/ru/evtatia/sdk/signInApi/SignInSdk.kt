/*
 * Builds a SignInApi from a config, turning on platform logging first when debug is set.
 */
package ru.evtatia.sdk.signInApi

object SignInSdk {

    fun createSignInApi(
        config: SignInSdkConfig
    ): SignInApi {
        if (config.isDebug) {
            Platform.initLogger()
        }
        val httpClient = HttpClientFactory.createHttpClient(config)
        return SignInApiImpl(httpClient)
    }
}
