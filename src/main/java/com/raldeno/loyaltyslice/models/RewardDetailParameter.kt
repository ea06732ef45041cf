/*
 * Parameterized holder of an optional reward detail and reward type, both defaulting to null.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RewardDetailParameter(
        val data: RewardDetailModel? = null,
        val rewardType: String? = null
) : Parameterized
