/*
 * Declares one Retrofit GET that decodes a FacebookSocialInfo from whatever full URL the caller
 * passes.
 */
package com.raldeno.appservice.facebook

import retrofit2.http.GET
import retrofit2.http.Url

const val FACEBOOK_SOCIAL_INFO_PATH = "https://graph.facebook.com/v2.9/me"

internal interface FacebookService {
    @GET
    suspend fun fetchSocialInfo(
        @Url url: String
    ): FacebookSocialInfo
}
