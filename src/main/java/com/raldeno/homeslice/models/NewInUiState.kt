/*
 * Turns a NewInWidget into the display state for the New In row. It shows five placeholder cards
 * when the widget has no brands and no recommendation; otherwise it shows one card per brand and
 * one per recommendation entry. Everything is computed once in the constructor from the widget's
 * current brands and recommendation, so later changes to those fields show only after withWidget
 * builds a fresh instance. The companion holds the card sizes and a helper that opens the brand
 * New In page for the current gender.
 */
package com.raldeno.homeslice.models

import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.draggable.DraggableIndicatorUiState
import com.raldeno.homeslice.R
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.homeslice.views.newin.TINT_COLOR
import com.raldeno.pandakit.utils.SavableUiState

/**
 * The save key is built from string templates, so a null gender yields the text null (gender null
 * and title Fresh give new_in_null_Fresh), and a null stateMap is replaced by a new empty map.
 */
class NewInUiState(widget: NewInWidget) :
    SavableUiState("new_in_${widget.gender?.displayName}_${widget.title}", widget.stateMap ?: mutableMapOf()) {

    companion object {
        private val VIEW_ITEM_WIDTH: Dp = 90.dp
        private val VIEW_ITEM_HEIGHT: Dp = 148.dp

        private val CONTENT_ITEM_WIDTH: Dp = 96.dp
        private val CONTENT_ITEM_HEIGHT: Dp = 162.dp

        val contentItemHeight: Dp get() = CONTENT_ITEM_HEIGHT

        val contentItemWidth: Dp get() = CONTENT_ITEM_WIDTH

        val viewItemHeight: Dp get() = VIEW_ITEM_HEIGHT

        val viewItemWidth: Dp get() = VIEW_ITEM_WIDTH

        /**
         * Builds the landing URI from the localized page string: clearQuery drops any query
         * already in the resource, brand-id is added only for a non-null brandId, and gender
         * always comes from HomeViewModel.currGender.
         */
        fun openNewInLandingPage(brandId: String? = null) {
            val baseUri = Uri.parse(localizedString(R.string.page_brand_new_in))
            val brandUri = baseUri.buildUpon().clearQuery().build()
            val finalUri = brandUri.buildUpon()
                .apply { if (brandId != null) appendQueryParameter("brand-id", brandId) }
                .appendQueryParameter("gender", HomeViewModel.currGender.jsonName)
                .build()
            Navigator.openUri(finalUri)
        }
    }

    data class State(
        val subTitle: String = "",
        val items: List<NewInItemUiState> = emptyList(),
        val contentItems: List<NewInItemUiState> = emptyList(),
        val subTitlePlaceHolderSize: DpSize? = null
    )

    val widget: NewInWidget = widget
    val title: String = widget.titleOrEmpty

    /**
     * Five empty cards stand in while there is no data; in the empty case the same list fills both
     * rows.
     */
    val items: List<NewInItemUiState> = List(5) { NewInItemUiState() }

    val empty: Boolean = widget.brands.isEmpty() && widget.recommendation == null
    val state: State =
        if (empty) {
            State(
                items = items,
                contentItems = items,
                subTitlePlaceHolderSize = DpSize(width = 74.dp, height = 14.dp)
            )
        } else {
            // Each brand card shows the first image of its first product, and a null
            // recommendation or entry list yields no content cards.
            State(
                subTitle = localizedString(
                    R.string.pandakit_homepage_newin_subtitle,
                    widget.brands.size
                ),
                items = widget.brands.map { brand ->
                    NewInItemUiState(
                        brandId = brand.brandId,
                        brandName = brand.brandName,
                        image = brand.products?.firstOrNull()?.images?.firstOrNull()?.url,
                        quantity = brand.numberOfProducts,
                        source = brand.source
                    )
                },
                contentItems = widget.recommendation?.entries?.map { brandRecommendation ->
                    NewInItemUiState(
                        brandId = brandRecommendation.id?.toString(),
                        brandName = brandRecommendation.name,
                        image = brandRecommendation.product?.images?.firstOrNull()?.url,
                        quantity = brandRecommendation.numberOfProducts,
                        source = brandRecommendation.source
                    )
                } ?: emptyList()
            )
        }
    val subTitle: String =
        localizedString(
            R.string.pandakit_homepage_newin_subtitle,
            formatBrandCount()
        )

    val indicator: DraggableIndicatorUiState = widget.indicatorUiState(
        indicatorHeight = VIEW_ITEM_HEIGHT
    )

    /**
     * The stops run from fill6 at the start, through TINT_COLOR between 33% and 78%, to
     * transparent at the end.
     */
    val gradientStops: Array<Pair<Float, Color>> =
        arrayOf(
            0.00f to fill6,
            0.33f to TINT_COLOR,
            0.78f to TINT_COLOR,
            1.00f to Color.Transparent
        )

    /**
     * Rebuilds from scratch, so the returned state reflects the widget's brands and recommendation
     * as they are now.
     */
    fun withWidget(widget: NewInWidget = this.widget): NewInUiState {
        return NewInUiState(widget)
    }

    // Rounds the total down to a coarse bucket, e.g. 1234 -> "1000+".
    fun formatBrandCount(): String =
        when (val count = widget.recommendation?.totalItems ?: 0) {
            in 10000..Int.MAX_VALUE -> "10000+"
            in 1000..9999 -> "${count % 10000 / 1000 * 1000}+"
            in 100..999 -> "${count % 1000 / 100 * 100}+"
            else -> "$count"
        }

    /**
     * Equality rests only on the widget, whose own equality compares title, gender and stateMap.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewInUiState) return false

        if (widget != other.widget) return false

        return true
    }

    override fun hashCode(): Int {
        return widget.hashCode()
    }

    override fun toString(): String {
        return "NewInUiState(widget=$widget)"
    }

}
