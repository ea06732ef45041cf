/*
 * Cacheable item that pairs a video and an icon with free-form display options. Its tier is
 * derived from those options once, at construction.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.utils.tier
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TierVideoItemModel(
    val video: BWMedia?,
    val icon: BWMedia?,
    val displayOptions: Map<String, Any>?,
) : Cacheable {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and the JSON
     * adapter.
     */
    val tier: UserTier = displayOptions.tier
}
