/*
 * Request body with two required, non-null identifiers for claiming a reward package.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClaimRewardPackageRequest(
        val rewardPackageId: String,

        val rewardPackageSubscriptionId: String
)
