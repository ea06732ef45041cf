/*
 * Bundles a return explanation's title, its entry states and the accessibility keys for the title
 * and button.
 */
package com.raldeno.orderslice.models

import com.raldeno.orderslice.OrderContentDescription

data class ReturnExplanationUiState(
    val title: String,
    val titleContentDescription: OrderContentDescription,
    val itemUiStates: List<ReturnExplanationItemUiState>,
    val btnContentDescription: OrderContentDescription,
)
