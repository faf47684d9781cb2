package ru.evtatia.sdk.auth

/**
 * Thrown while parsing a reply that this SDK version can't read (an unknown step or error type):
 * the server expects a newer client. [execute] turns it into
 * [ru.evtatia.sdk.auth.model.UpdateRequireFailure].
 */
class UpdateRequiredException(message: String? = null) : RuntimeException(message)
