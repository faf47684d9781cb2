@file:JvmName("ProcessErrorKt")

package ru.evtatia.sdk.auth.model

/**
 * Creates [FeatureFailure] with a feature [ProcessError]
 */
fun ProcessError.toFailure() = FeatureFailure(this)
