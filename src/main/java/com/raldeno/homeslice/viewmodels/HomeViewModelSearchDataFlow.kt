/*
 * Pairs an optional search model with an optional search-term recommendation as one value, without
 * changing or checking either, so both may be null.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.raldeno.pandakit.content.models.SearchModel

internal fun combineSearchData(
    searchModel: SearchModel?,
    recommendation: SearchTermRecommendation?
): Pair<SearchModel?, SearchTermRecommendation?> {
    return Pair(searchModel, recommendation)
}
