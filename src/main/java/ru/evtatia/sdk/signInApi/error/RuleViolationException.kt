/*
 * internal ApiException subclass carrying the ViolatedRule the request broke.
 */
package ru.evtatia.sdk.signInApi.error

internal class RuleViolationException(
    val rule: ViolatedRule
) : ApiException()
