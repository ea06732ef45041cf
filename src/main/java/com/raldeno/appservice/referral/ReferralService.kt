/*
 * Retrofit GET endpoints for the referral list and the current referral token, with relative paths
 * resolved against the configured base URL.
 */
package com.raldeno.appservice.referral

import retrofit2.http.GET

interface ReferralService {

    @GET(REFERRALS_PATH)
    suspend fun getReferrals(): List<Referral>

    @GET(REFERRAL_TOKEN_PATH)
    suspend fun getReferralToken(): ReferralToken
}

internal const val REFERRALS_PATH = "v1/referrals"

internal const val REFERRAL_TOKEN_PATH = "v1/referrals/tokens/current"
