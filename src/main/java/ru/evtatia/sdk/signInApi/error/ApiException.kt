package ru.evtatia.sdk.signInApi.error

/**
 * A reply of the sign-in API other than success, thrown by the client's response validator.
 */
abstract class ApiException : RuntimeException()
