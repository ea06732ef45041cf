/*
 * Wraps a nullable list of campaign items; @ElementType records the element class, and Moshi reads
 * it through NonAccessRewardsJsonAdapter.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NonAccessRewards(
    @ElementType(elementClazz = Campaign.Item::class)
    val rewards: List<Campaign.Item>?
) : BWCustomizable
