/*
 * Migration request that carries the origin and passes the SOFT type of MigrationRequest to its
 * base.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.Origin

data class MigrationSoffRequest(
    @SerializedName("origin")
    val origin: Origin
) : MigrationRequest(MigrationRequest.Type.SOFT)
