package ru.evtatia.sdk.auth.model

import android.os.Parcelable

/**
 * A business logic error which may happen during authorization
 */
sealed class ProcessError : Parcelable
