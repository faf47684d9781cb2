/*
 * Enrollment variant of MigrationRequest: fixes type to ENROLLMENT and adds the process id and
 * uid.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName

data class MigrationEnrollmentRequest(
    @SerializedName("enrollmentProcessId") val enrollmentProcessId: String,
    @SerializedName("uid") val uid: String
) : MigrationRequest(MigrationRequest.Type.ENROLLMENT)
