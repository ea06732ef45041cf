/*
 * Holds display state for one order info row, with empty text items and no tag by default.
 */
package com.raldeno.pandakit.uimodel

data class OrderInfoRowUiState(
    val titleItem: TextItem = TextItem(),
    val valueItem: TextItem = TextItem(),
    val tag: String? = null,
    val tagContentDescription: String? = null,
    val enableCopyValue: Boolean = false,
    val isDivider: Boolean = false,
)
