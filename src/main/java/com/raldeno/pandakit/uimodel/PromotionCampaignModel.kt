/*
 * Cacheable model pairing an optional promotion id with its display name.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.cache.Cacheable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionCampaignModel(val promotionId: String?, val displayName: String?) : Cacheable
