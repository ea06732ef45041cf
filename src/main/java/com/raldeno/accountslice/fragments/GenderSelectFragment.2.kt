package com.raldeno.accountslice.fragments

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.isSelected
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.ui.view.SelectionData

/**
 * Every value other than WOMAN, not only MAN, gets the men's tab title.
 */
private val GenderType.tabTitle
    get() = when (this) {
        GenderType.WOMAN -> R.string.pandakit_tab_title_woman
        else -> R.string.pandakit_tab_title_man
    }

/**
 * Every value other than WOMAN gets the men's automation description, matching the title fallback
 * above.
 */
private val GenderType.contentDescription
    get() = when (this) {
        GenderType.WOMAN -> AccountContentDescription.RB_SELECT_WOMEN.value
        else -> AccountContentDescription.RB_SELECT_MEN.value
    }

/**
 * The selected state comes from isSelected(), so each read builds a fresh item with the current
 * state.
 */
internal val GenderType.toSelectionItem: SelectionData.SelectionItem<GenderType>
    get() = SelectionData.SelectionItem(localizedString(this.tabTitle), this.isSelected(), this, contentDescription)
