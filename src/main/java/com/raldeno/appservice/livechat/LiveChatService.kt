/*
 * Retrofit suspend call that POSTs to the token path with fixed type and endpoint headers.
 */
package com.raldeno.appservice.livechat

import retrofit2.http.Headers
import retrofit2.http.POST

const val LIVECHAT_TOKEN_PATH = "v1/live-chat/tokens"

interface LiveChatService {
    @POST(LIVECHAT_TOKEN_PATH)
    @Headers(
        "X-Api-Type: LIVECHAT",
        "X-Api-Endpoint: $LIVECHAT_TOKEN_PATH"
    )
    suspend fun fetchToken(): LiveChatToken?
}
