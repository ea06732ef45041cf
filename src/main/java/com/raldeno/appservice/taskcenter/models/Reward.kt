/*
 * Models a reward as read from JSON by Moshi's generated adapter. Only id is non-nullable, and the
 * Type enum translates the wire names Gift and RewardPackage to its constants.
 */
package com.raldeno.appservice.taskcenter.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Reward(
    val id: String,
    val userRewardId: String?,
    val title: String?,
    val description: String?,
    val type: Type?,
    val termCondition: TermCondition?,
    val images: List<Image>?,
    val claimableCalendar: Calendar?,
    val remainSeconds: Long?,
) {
    @FallbackNullEnum
    enum class Type {

        @Json(name = "Gift")
        GIFT,

        @Json(name = "RewardPackage")
        REWARD_PACKAGE,
    }
}
