package ru.evtatia.sdk.auth

import com.google.gson.JsonParseException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import ru.evtatia.sdk.auth.model.NetworkConnectionFailure
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.model.UpdateRequireFailure

/**
 * Runs one call to the auth server and turns what it throws into a [Result.Fail]: a reply this
 * SDK can't read ([UpdateRequiredException]) into [UpdateRequireFailure], a connection problem
 * into [NetworkConnectionFailure], a malformed body or anything else into [TechnicalFailure].
 * Cancellation is passed on.
 */
suspend fun <T> execute(block: suspend () -> Result<T>): Result<T> = try {
    block()
} catch (e: CancellationException) {
    throw e
} catch (e: UpdateRequiredException) {
    Result.Fail(UpdateRequireFailure)
} catch (e: IOException) {
    Result.Fail(NetworkConnectionFailure(e.message))
} catch (e: JsonParseException) {
    Result.Fail(if (e.cause is UpdateRequiredException) UpdateRequireFailure else TechnicalFailure())
} catch (e: RuntimeException) {
    Result.Fail(TechnicalFailure())
}
