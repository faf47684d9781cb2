/*
 * Set-email error branch holding the ProcessError from "error", kept in a mutable field.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class MigrationSetEmailErrorResponse(
    @SerializedName("error") var error: ProcessError
) : MigrationSetEmailResponse()
