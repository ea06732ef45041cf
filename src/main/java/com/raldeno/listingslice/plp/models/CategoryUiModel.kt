/*
 * Represents a selectable category by id and label and switches its text style with the mutable
 * selected flag. Entries are built from search facet values or as an "all new in" entry for a
 * gender.
 */
package com.raldeno.listingslice.plp.models

import androidx.compose.ui.text.TextStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.Department
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R

data class CategoryUiModel(
    val id: String,
    val label: String
) {
    /**
     * selected is declared in the body, so it is left out of equals, hashCode and copy.
     */
    var selected: Boolean = false

    val textStyle: TextStyle
        get() {
            return if (selected) {
                com.raldeno.appkit.ui.compose.textStyle.selectedStyle()
            } else {
                com.raldeno.appkit.ui.compose.textStyle.normalStyle()
            }
        }

    companion object {
        fun fromFacetValue(model: SearchResult.Facet.Value): CategoryUiModel {
            // A missing facet description becomes an empty label.
            return CategoryUiModel(model.value, model.description ?: "")
        }

        fun createAllNewInCategory(gender: GenderType?): CategoryUiModel {
            // Falls back to the women's department category id when gender is null or its
            // department is null.
            return CategoryUiModel(
                gender?.department?.getCategoryId() ?: Department.WOMEN.getCategoryId(),
                R.string.listing_newin_landing_all_newins.localizedString()
            )
        }
    }
}
