/*
 * Holds one reward order: its reward, its shipping address, its claim time and a status. Moshi
 * reads status from the strings "Init", "InTransit" and "Received".
 */
package com.raldeno.appservice.taskcenter.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.address.Address
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class RewardOrder(
    val id: String,
    val userTaskId: String?,
    val reward: Reward?,
    val shippingAddress: Address?,
    val status: Status?,
    val claimedDate: DateTime?
) {
    @FallbackNullEnum
    enum class Status {
        @Json(name = "Init")
        INIT,
        @Json(name = "InTransit")
        IN_TRANSIT,
        @Json(name = "Received")
        RECEIVED
    }
}
