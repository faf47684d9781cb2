/*
 * internal ApiException subclass carrying a text description of a technical error.
 */
package ru.evtatia.sdk.signInApi.error

internal class TechnicalErrorException(
    val description: String
) : ApiException()
