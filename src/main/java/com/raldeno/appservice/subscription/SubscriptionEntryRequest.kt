package com.raldeno.appservice.subscription

import com.raldeno.appservice.common.getJurisdiction
import com.squareup.moshi.JsonClass

/**
 * getJurisdiction() runs whenever cultureCode is omitted, including during JSON parsing.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionEntryRequest(
    val topics: List<SubscriptionTopicRequest>,
    val cultureCode: String = getJurisdiction().cultureCode
)
