/*
 * Headerless bag-list row holding a mutable recommendation title that defaults to a localized
 * string; its view tag is the base tag.
 */
package com.raldeno.bagslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.bagslice.R
import com.raldeno.pandakit.recommendation.TitleWidget

data class BagRecommendationTitleWidget(override var title : String? = localizedString(R.string.pandakit_similar_brand_recommend))
    : BagItemUIModel(ITEM_WITHOUT_HEADER_TAG), TitleWidget {

    override val viewTag: String? get() = tag
}
