/*
 * Common base for bottom tab states: a menu item id and a badge flag.
 */
package com.raldeno.farfetchshop.app.model

sealed class BottomTabUiState(
    open val itemId: Int,
    open val shouldShowBadge: Boolean,
)
