/*
 * A Cacheable wrapper around an optional search-term recommendation; Moshi codegen pairs it with
 * SearchTermCacheJsonAdapter for JSON conversion.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTermCache(
    val searchTerm: SearchTermRecommendation?,
) : Cacheable
