/*
 * Retrofit endpoints that request and revoke tokens, using the two paths defined in AuthServiceKt.
 */
package com.raldeno.appservice.auth

import com.raldeno.appservice.common.ApiClient
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthService {
    /**
     * Request new [AuthToken].
     * @see [AuthToken]
     */
    @Headers(
        "X-Api-Type: AUTH",
        "X-Skip-Auth: true"
    )
    /**
     * The body is typed Any, so any request object can be sent. A null inclusive is left out of
     * the query. The sensor header default is read from serviceConfig again on each call.
     */
    @POST(TOKEN_REQUEST_PATH)
    suspend fun requestToken(
        @Body request: Any,
        @Query("inclusive") inclusive: String? = null,
        @Header("X-acf-sensor-data") sensorData: String = ApiClient.serviceConfig.akamaiSensorData): AuthToken

    /**
     * Revoke the specific [AuthToken].
     * @param [request] [RevokeRequest].
     * @see [AuthToken]
     */
    @POST(TOKEN_REVOKE_PATH)
    suspend fun revokeToken(@Body request: RevokeRequest)
}
