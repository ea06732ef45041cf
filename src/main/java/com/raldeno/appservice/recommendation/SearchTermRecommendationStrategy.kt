/*
 * Gives its single search-term strategy a rawValue that toString also returns.
 */
package com.raldeno.appservice.recommendation

enum class SearchTermRecommendationStrategy(val rawValue: String) {
    RECOMMENDATION_QUERIES_V1("recommendation_queries_v1");

    override fun toString() = rawValue
}
