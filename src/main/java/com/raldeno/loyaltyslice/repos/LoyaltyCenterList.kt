/*
 * Wraps an optional list of loyalty centers as a JSON-readable, Cacheable value.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyCenterList(val list: List<LoyaltyCenter>? = null) :
    Cacheable
