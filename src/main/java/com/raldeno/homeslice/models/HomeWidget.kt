/*
 * The base type for home widgets, holding an optional title and deep link. It derives a search
 * filter from the deep link, builds the pull-to-view indicator state with localized labels, and
 * defines equality by runtime class, title and deep link.
 */
package com.raldeno.homeslice.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.draggable.DraggableIndicatorUiState
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.homeslice.R
import com.raldeno.pandakit.utils.SearchFilterUtil
import com.raldeno.pandakit.utils.appendPriceType

sealed class HomeWidget(
    open val title: String? = null,
    open val deepLink: String? = null
) {

    // Search filter parsed from the deep link, with the price type appended.
    val searchFilter: SearchFilter? by lazy {
        // Lazy, so it runs on first access, after a subclass's overridden deepLink is set. It
        // yields null when deepLink is null or parsing returns null.
        deepLink?.let { x -> SearchFilterUtil.parseFilterFromDeepLink(x)?.appendPriceType() }
    }

    val titleOrEmpty: String
        get() = title ?: ""

    fun indicatorUiState(indicatorHeight: Dp = 200.dp) = DraggableIndicatorUiState(
        defaultLabel = localizedString(R.string.pandakit_homepage_pull_to_view_pull),
        triggerLabel = localizedString(R.string.pandakit_homepage_pull_to_view_release),
        indicatorHeight = indicatorHeight
    )

    /**
     * Widgets of different runtime classes are never equal, even with the same title and deep
     * link.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeWidget

        if (title != other.title) return false
        if (deepLink != other.deepLink) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal widgets hash alike. With both fields null the
     * result is 31 * 0 + 0 = 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        return result
    }
}
