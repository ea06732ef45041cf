/*
 * Spacer entry in the quick-settings list, sized by spacing_S_PLUS by default.
 */
package com.raldeno.accountslice.models

import androidx.compose.ui.unit.Dp
import com.raldeno.appkit.ui.compose.spacing_S_PLUS

data class QuickSettingMargin(val space: Dp = spacing_S_PLUS) : QuickSettingItem()
