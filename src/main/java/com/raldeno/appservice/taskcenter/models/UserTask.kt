/*
 * Describes a UserTask: a required id, an optional nested Task, an availability DateRange,
 * remaining seconds and a status. Status constants carry capitalised JSON names, for example
 * RewardClaimed for REWARD_CLAIMED.
 */
package com.raldeno.appservice.taskcenter.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTask(
    val id: String,
    val task: Task?,
    val availableRange: DateRange?,
    val remainSeconds: Long?,
    val status: Status?,
) {
    // UserTask status
    @FallbackNullEnum
    enum class Status {
        @Json(name = "Created") CREATED,
        @Json(name = "Opened") OPENED,
        @Json(name = "Claimed") CLAIMED,
        @Json(name = "Pending") PENDING,
        @Json(name = "Finished") FINISHED,
        @Json(name = "RewardClaimed") REWARD_CLAIMED,
        @Json(name = "Expired") EXPIRED,
    }
}
