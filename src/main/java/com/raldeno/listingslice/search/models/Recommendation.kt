/*
 * Builds the UI model for one search recommendation from either a search term item or a search
 * entry. It also derives an optional navigation target and an optional colored label. The
 * companion factories fix the type and deep link per source, and the derived properties then
 * filter out blank values.
 */
package com.raldeno.listingslice.search.models

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.raldeno.listingslice.R
import com.raldeno.pandakit.content.models.SearchData

/** UI model for a search recommendation */
data class Recommendation(
    override val title: String,
    override val deepLink: String?,
    val type: Type?,
) : BaseRecommendation(title, deepLink) {

    /**
     * Null when deepLink is null or blank, so a blank URL never becomes a navigation target;
     * otherwise it wraps the URL as a DeepLink with no config content or search type.
     */
    val deepLinkModel = deepLink
        ?.takeUnless { it.isBlank() }
        ?.let { SearchNavigationModel.DeepLink(url = it) }

    /**
     * A type whose localized label resolves to blank is dropped, so callers reading validType
     * never show an empty label.
     */
    val validType = type?.takeUnless { it.label.isBlank() }

    enum class Type(
        val label: String,
        val textColor: Color,
        val bgBrush: Brush,
    ) {
        RECOMMENDATION(
            label = localizedString(R.string.listing_default_search_recommend_lable),
            textColor = textGold,
            bgBrush = textGold.bgBrush,
        ),
        HOT(
            label = localizedString(R.string.listing_default_search_hot_lable),
            textColor = textRed,
            bgBrush = textRed.bgBrush,
        ),
    }

    companion object {
        /**
         * Items from this source never carry a deep link, so deepLinkModel is always null for
         * them.
         */
        fun fromSearchTermItem(item: SearchTermRecommendation.Item) = Recommendation(
            title = item.name.orEmpty(),
            deepLink = null,
            type = if (item.labels?.any { Type.HOT.name.equals(it, ignoreCase = true) } == true) {
                Type.HOT
            } else {
                null
            },
        )

        fun fromSearch(item: SearchData.Search) = Recommendation(
            title = item.title.orEmpty(),
            deepLink = item.deepLink,
            type = Type.RECOMMENDATION,
        )
    }
}
