/*
 * Gives its single segmented strategy a rawValue that toString also returns.
 */
package com.raldeno.appservice.recommendation

enum class SegmentedRecommendationStrategy(val rawValue: String) {
    HOME_SEGMENTED_REC("chinaios_hp_feeds_recs_aesthetics");

    override fun toString() = rawValue
}
