/*
 * Suspending Retrofit calls that list linked external logins and delete one by id.
 */
package com.raldeno.appservice.external

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface ExternalLoginService {
    @GET(EXTERNAL_LOGINS_PATH)
    suspend fun listExternalLogins(): List<ExternalLogin>

    /**
     * The id fills the {id} path segment, and the reply body is discarded.
     */
    @DELETE(DELETE_EXTERNAL_LOGINS_PATH)
    suspend fun deleteExternalLogin(@Path("id") id: String): Response<Unit>
}
