/*
 * Holds the UI state for one card: a skin choice, its texts and an image resource.
 */
package com.raldeno.homeslice.views.star

import com.raldeno.pandakit.skin.AppSkin

data class CardUiState(
    val choice: AppSkin,
    val title: String,
    val subtitle: String,
    val imageRes: Int,
)
