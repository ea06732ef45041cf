/*
 * Retrofit endpoints that POST to tracking/{supplier}, with the supplier argument filling the path
 * and an X-Api-Type header. One sends the typed request, the other a raw map.
 */
package com.raldeno.appservice.tracking

import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

private const val DEBUG_TRACKING_PATH = "tracking/{supplier}"

interface DebugTrackingService {
    @Headers("X-Api-Type: DEBUG_TRACKING")
    @POST(DEBUG_TRACKING_PATH)
    suspend fun sendTracking(@Path(value = "supplier") supplier: String, @Body request: DebugTrackingRequest)

    /**
     * Keeps Map<String, Any> as Map<String, Object> for Retrofit's converter lookup instead of a
     * wildcard type.
     */
    @Headers("X-Api-Type: DEBUG_TRACKING")
    @POST(DEBUG_TRACKING_PATH)
    @JvmSuppressWildcards
    suspend fun sendTrackingMap(
        @Path(value = "supplier") supplier: String,
        @Body request: Map<String, Any>
    )
}
