/*
 * Maps each gender in the set to a tab title and an accessibility description, both indexed by the
 * set's iteration order; UNISEX gets an empty title.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.contentDesc

internal data class TabBarUiState(val genders: Set<GenderType>) {

    val tabs: List<String> = genders.map {
        when (it) {
            GenderType.WOMAN -> localizedString(R.string.pandakit_tab_title_woman)
            GenderType.MAN -> localizedString(R.string.pandakit_tab_title_man)
            GenderType.KID -> localizedString(R.string.pandakit_tab_title_kid)
            GenderType.UNISEX -> ""
        }
    }

    fun contentDescriptionAt(index: Int): String {
        // An index outside the set, negative included, returns an empty string instead of
        // throwing.
        return genders.elementAtOrNull(index)?.contentDesc ?: ""
    }
}
