/*
 * Retrofit GET for the private-domain profile; a null correlationId leaves out the correlation-id
 * query parameter.
 */
package com.raldeno.appservice.privatedomain

import retrofit2.http.GET
import retrofit2.http.Query

internal const val PRIVATE_DOMAIN_PROFILE_PATH = "v1/private-domain/profile"

internal interface PrivateDomainService {

    @GET(PRIVATE_DOMAIN_PROFILE_PATH)
    suspend fun fetchPrivateDomainProfile(
        @Query("correlation-id") correlationId: String? = null,
    ): PrivateDomainProfile?
}
