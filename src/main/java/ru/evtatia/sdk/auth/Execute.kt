package ru.evtatia.sdk.auth

import java.io.IOException
import kotlinx.coroutines.CancellationException
import ru.evtatia.sdk.auth.model.NetworkConnectionFailure
import ru.evtatia.sdk.auth.model.ProcessingRequestFailure
import ru.evtatia.sdk.auth.model.RulesViolationFailure
import ru.evtatia.sdk.auth.model.TechnicalFailure
import ru.evtatia.sdk.auth.model.UpdateRequireFailure
import ru.evtatia.sdk.auth.model.toRuleViolationType
import ru.evtatia.sdk.signInApi.error.ProcessingRequestException
import ru.evtatia.sdk.signInApi.error.RuleViolationException

/**
 * Runs one call to the auth server and turns what it throws into a [Result.Fail]: a reply this
 * SDK can't read ([UpdateRequiredException]) into [UpdateRequireFailure], a connection problem
 * into [NetworkConnectionFailure], the sign-in API's 202 into [ProcessingRequestFailure] and its
 * broken rule into [RulesViolationFailure], a malformed body or anything else (the sign-in API's
 * 401 and 403 too) into [TechnicalFailure].
 * Cancellation is passed on.
 */
suspend fun <T> execute(block: suspend () -> Result<T>): Result<T> = try {
    block()
} catch (e: CancellationException) {
    // This must stay first. CancellationException is an IllegalStateException, so the
    // RuntimeException branch would swallow it.
    throw e
} catch (e: UpdateRequiredException) {
    // UpdateRequiredException is a RuntimeException, so it must stay above that branch.
    Result.Fail(UpdateRequireFailure)
} catch (e: IOException) {
    Result.Fail(NetworkConnectionFailure(e.message))
} catch (e: ProcessingRequestException) {
    Result.Fail(ProcessingRequestFailure(e.retryAfter))
} catch (e: RuleViolationException) {
    Result.Fail(RulesViolationFailure(e.rule.toRuleViolationType()))
} catch (e: RuntimeException) {
    // Errors and checked exceptions other than IOException aren't caught and reach the caller.
    Result.Fail(TechnicalFailure())
}
