package ru.evtatia.sdk.auth.model

/**
 * Why a call to the auth server gave no usable reply, or the process error a reply carried
 * ([FeatureFailure]). Every kind is Parcelable, so screens can keep it in their state.
 */
sealed class Failure
