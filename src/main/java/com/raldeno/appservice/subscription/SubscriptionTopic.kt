/*
 * One subscription topic, decoded by a Moshi-generated adapter; every field except id is nullable.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionTopic(
    val id: String,
    val typeId: String?,
    val specification: Specification?,
    val deliveryChannels: List<SubscriptionDeliveryChannel>?,
)
