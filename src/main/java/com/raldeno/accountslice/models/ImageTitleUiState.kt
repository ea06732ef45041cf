/*
 * Describes an image-with-title item: an optional drawable resource id, a width defaulting to 68
 * dp, a red-dot flag and a content description.
 */
package com.raldeno.accountslice.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.pandakit.utils.isChineseLanguage

data class ImageTitleUiState(
    val title: String,
    val resId: Int? = null,
    val width: Dp? = 68.dp,
    val shouldShowRedDot: Boolean = false,
    val contentDescription: AccountContentDescription? = null
) {
    /**
     * Both values are computed once at construction, so a later language change needs a new
     * instance.
     */
    val titleLines: Int = if (isChineseLanguage()) 1 else 2
    val spacing: Dp = if (isChineseLanguage()) spacing_S_PLUS else spacing_S
}
