/*
 * Supplies the feed-source label for a recommendation; the model argument is ignored.
 */
package com.raldeno.discoveryslice.detail

import com.raldeno.discoveryslice.detail.data.RecommendationUiModel

internal object RecommendationFeedSource {
    fun feedSource(
        it: RecommendationUiModel,
    ): String {
        return "ArticleRecommendation"
    }
}
