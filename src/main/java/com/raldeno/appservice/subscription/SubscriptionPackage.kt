/*
 * Holds a subscription package's id, name and topic list, read from JSON through the generated
 * adapters.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPackage(
    val id: String,
    val name: String,
    val packageTopics: List<Topic>
) {
    @JsonClass(generateAdapter = true)
    data class Topic(
        val typeId: String
    )
}
