package ru.evtatia.sdk.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The failure made from a business error of the process (see [toFailure]).
 */
@Parcelize
data class FeatureFailure(val processError: ProcessError) : Failure(), Parcelable
