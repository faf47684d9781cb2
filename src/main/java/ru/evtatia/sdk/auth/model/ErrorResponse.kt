package ru.evtatia.sdk.auth.model

/**
 * The "error" object of a non-2xx reply of the auth server, read by
 * [ru.evtatia.sdk.auth.parseResponse].
 */
sealed class ErrorResponse
