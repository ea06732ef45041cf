/*
 * Immutable UI state for one hot brand item, with optional source and content description that
 * default to null.
 */
package com.raldeno.pandakit.ui.compose

data class HotBrandItemUiState(
    val brandName: String,
    val brandId: String,
    val source: String? = null,
    val contentDescription: String? = null,
)
