/*
 * Turns a click on one recommendation into a call to onClickRecommendationFeed with the model and
 * its row index.
 */
package com.raldeno.discoveryslice.detail

import com.raldeno.discoveryslice.detail.data.RecommendationUiModel

internal class RecommendationClickHandler(private val model: RecommendationUiModel, private val index: Int) {
    fun onClick() =
        onClickRecommendationFeed(
            model,
            5,
            rowIndex = index,
        )
}
