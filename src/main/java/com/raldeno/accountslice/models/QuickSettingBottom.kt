/*
 * Bottom entry of the quick-settings list, carrying a localized location section hint as its
 * title.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString

internal data class QuickSettingBottom(
    // 描述
    val title: String = localizedString(R.string.account_me_location_section_hint_text_new),
) : QuickSettingItem()
