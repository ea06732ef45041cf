/*
 * Holds the id, title and optional media link of one hot category.
 */
package com.raldeno.categoryslice.view

data class HotCategoryUiState(
    val id: String,
    val title: String,
    val mediaLink: String?
)
