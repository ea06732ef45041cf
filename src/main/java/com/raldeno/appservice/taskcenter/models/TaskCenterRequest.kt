/*
 * Holds two request bodies read and written by Moshi's generated adapters: one pairs a status with
 * a user task id, the other pairs a reward id with an optional shipping address.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

class TaskCenterRequest {
    @JsonClass(generateAdapter = true)
    data class ClaimTaskForm(
        val status: String,
        val userTaskId: String,
    )

    @JsonClass(generateAdapter = true)
    data class ClaimRewardForm(
        val userTaskId: String,
        val rewardId: String,
        val shippingAddressId: String?,
    )
}
