package ru.evtatia.sdk.signInApi.error

/**
 * 403: the token's user may not act on this process.
 */
class PermissionErrorException : ApiException()
