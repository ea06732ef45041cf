/*
 * Declares the Retrofit call that fetches access messages from a relative path, with an optional
 * code filter.
 */
package com.raldeno.appservice.message

import retrofit2.http.GET
import retrofit2.http.Query

interface AccessMessageService {
    /**
     * Retrofit leaves null query arguments out of the URL.
     */
    @GET(ACCESS_MESSAGE_PATH)
    suspend fun fetchAccessMessages(
        @Query("code") code: AccessMessageCode? = null,
        @Query("inclusive") inclusive: String? = null
    ): List<AccessMessage>?
}

const val ACCESS_MESSAGE_PATH = "v1/my/messages/access"
