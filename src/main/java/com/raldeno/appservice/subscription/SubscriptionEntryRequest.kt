package com.raldeno.appservice.subscription

import com.raldeno.appservice.common.jurisdiction
import com.squareup.moshi.JsonClass

/**
 * jurisdiction is read whenever cultureCode is omitted, including during JSON parsing.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionEntryRequest(
    val topics: List<SubscriptionTopicRequest>,
    val cultureCode: String = jurisdiction.cultureCode
)
