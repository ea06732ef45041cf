/*
 * Models a brand filter tab with an id, a display name, a text style and an optional date range
 * and source. Tabs are built from either of two recommendation brand types, or as a
 * gender-specific default tab. The mutable selected flag picks the background colour, and newIn is
 * computed once from the id when the object is created.
 */
package com.raldeno.listingslice.plp.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.BrandRecommendation
import com.raldeno.appservice.recommendation.RecommendationBrand
import com.raldeno.listingslice.R

data class FilterUiModel(
    val id: String,
    val brandName: String,
    val textStyle: TextStyle,
    val dateRange: String? = null,
    val source: String? = null,
) {
    companion object {
        fun fromBrand(brand: BrandRecommendation.Brand): FilterUiModel {
            // A null brand id or name becomes an empty string, and the style is always
            // LatinStyle.XS_Bold.
            return FilterUiModel(
                brand.id?.toString().orEmpty(),
                brand.name.orEmpty(),
                LatinStyle.XS_Bold,
                brand.dateRange,
                brand.source,
            )
        }

        fun fromRecommendation(brand: RecommendationBrand): FilterUiModel {
            return FilterUiModel(
                brand.brandId.orEmpty(),
                brand.brandName.orEmpty(),
                LatinStyle.XS_Bold,
                brand.dateRange,
                brand.source,
            )
        }

        fun createDefaultTab(gender: GenderType?): FilterUiModel {
            // Only GenderType.MAN gets the first id; any other gender, including null, gets the
            // second.
            return FilterUiModel(
                if (gender == GenderType.MAN) "9645" else "9644",
                R.string.listing_newin_landing_default_tab.localizedString(),
                textStyle.selectedStyle()
            )
        }
    }

    /**
     * selected is declared in the body, so it is not part of equals, hashCode or copy.
     */
    var selected: Boolean = false

    val backgroundColor: Color get() = if (selected) fill1 else fill5

    /**
     * newIn is fixed at construction; a copy with a new id recomputes it.
     */
    val newIn: Boolean = isNewInSetId(id)

}
