package ru.evtatia.sdk.auth

import ru.evtatia.sdk.auth.model.Failure

/**
 * The outcome of a call to the auth server: the parsed body, or the failure that stopped the call.
 * A body that carries a process error (an `{"error": …}` reply) is still a [Success].
 */
sealed class Result<out T> {

    data class Success<out T>(val value: T) : Result<T>()

    /**
     * Fail holds no T. With out T, a Fail<Nothing> fits any Result.
     */
    data class Fail<out T>(val value: Failure) : Result<T>()

    /**
     * The success value, or null for a [Fail].
     */
    fun value(): T? = when (this) {
        is Success -> value
        is Fail -> null
    }
}
