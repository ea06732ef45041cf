/*
 * Plain bottom tab state with only an item id and badge flag.
 */
package com.raldeno.farfetchshop.app.model

data class DefaultTabUiState(
    override val itemId: Int,
    override val shouldShowBadge: Boolean = false
): BottomTabUiState(itemId, shouldShowBadge)
