/*
 * Headerless bag-list footer row; its content defaults to localized loading text and its view tag
 * returns the base tag.
 */
package com.raldeno.bagslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.bagslice.R
import com.raldeno.pandakit.adapters.provider.FooterWidget

data class BagRecommendationFooterWidget(
    val footerContent: String = localizedString(R.string.bag_bag_recommendation_loading)
) : BagItemUIModel(ITEM_WITHOUT_HEADER_TAG), FooterWidget {

    override val viewTag: String? get() = tag

    override val content get() = footerContent

}
