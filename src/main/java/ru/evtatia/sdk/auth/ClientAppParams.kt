package ru.evtatia.sdk.auth

/**
 * The client application as registered with the auth server; [clientId] goes with every request
 * that starts a process.
 */
data class ClientAppParams(val clientId: String)
