/*
 * Cacheable holder of an optional string list, serialized through Moshi.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.appkit.cache.Cacheable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RollingTipsList(
    val list: List<String>? = null,
) : Cacheable
