/*
 * Gives each GenderType a localized tab title from string resources; UNISEX has no title and
 * yields an empty string.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.R

val GenderType.title: String
    get() = when (this) {
        GenderType.WOMAN -> localizedString(R.string.pandakit_tab_title_woman)
        GenderType.MAN -> localizedString(R.string.pandakit_tab_title_man)
        GenderType.KID -> localizedString(R.string.pandakit_tab_title_kid)
        GenderType.UNISEX -> ""
    }
