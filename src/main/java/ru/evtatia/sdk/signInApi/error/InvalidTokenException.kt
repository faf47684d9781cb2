package ru.evtatia.sdk.signInApi.error

/**
 * 401: the access token is missing, unknown or expired.
 */
class InvalidTokenException : ApiException()
