/*
 * Creates a sales landing title row from a RecommendationComponent's title, which stays nullable
 * and, being a var, can be reassigned.
 */
package com.raldeno.categoryslice.model

import com.raldeno.pandakit.content.models.RecommendationComponent
import com.raldeno.pandakit.recommendation.TitleWidget

data class SalesLandingTitleWidget(override var title: String?) : SalesLandingUiModel, TitleWidget {
    companion object {
        fun RecommendationComponent.fromRecommendationComponent() =
            SalesLandingTitleWidget(title)
    }
}
