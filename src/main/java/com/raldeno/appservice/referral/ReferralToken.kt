/*
 * Wraps the single, possibly null referral token string from JSON.
 */
package com.raldeno.appservice.referral

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralToken(
    val referralToken: String?
)
