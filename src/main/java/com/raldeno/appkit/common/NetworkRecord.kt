/*
 * Holds one monitored HTTP exchange and is serialized by a Moshi-generated adapter. Times are
 * epoch milliseconds from System.currentTimeMillis, and id defaults to a fresh random UUID for
 * each record.
 */
package com.raldeno.appkit.common

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class NetworkRecord(val id: String = UUID.randomUUID().toString(),
                         val method: String,
                         val url: String,
                         val endpoint: String?,
                         val startTime: Long,
                         val requestText: String?,
                         val endTime: Long,
                         val headers: String,
                         val statusCode: Int,
                         val response: String)
