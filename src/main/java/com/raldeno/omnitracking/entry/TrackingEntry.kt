/*
 * Persisted tracking record pairing a generated random identifier with a mutable map of payload
 * values.
 */
package com.raldeno.omnitracking.entry

import com.raldeno.appkit.store.Storable
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class TrackingEntry(
    val uuid: String = UUID.randomUUID().toString(),
    val data: MutableMap<String, Any> = mutableMapOf()
) : Storable
