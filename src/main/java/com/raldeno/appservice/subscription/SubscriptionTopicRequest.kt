/*
 * Request body for a topic: typeId and deliveryChannels are required, and specification defaults
 * to null when omitted.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SubscriptionTopicRequest(
  public val typeId: String,
  public val deliveryChannels: List<SubscriptionDeliveryChannelRequest>,
  public val specification: Specification? = null,
)
