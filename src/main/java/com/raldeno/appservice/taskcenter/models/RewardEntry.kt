/*
 * Groups a list of RewardOrder values under an entry with a required id and an optional name and
 * icon URL.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardEntry(
    val id: String,
    val name: String?,
    val iconUrl: String?,
    val rewardOrders: List<RewardOrder>?,
)
