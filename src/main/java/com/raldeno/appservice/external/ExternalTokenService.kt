/*
 * Suspending GET that sends code and app-id as query parameters and parses the reply.
 */
package com.raldeno.appservice.external

import retrofit2.http.GET
import retrofit2.http.Query

interface ExternalTokenService {
    @GET(TOKEN_WECHAT_MOBILE_PATH)
    suspend fun fetchWeChatAuthToken(
        @Query("code")
        code: String,
        @Query("app-id")
        appId: String
    ): WeChatAuthToken
}
