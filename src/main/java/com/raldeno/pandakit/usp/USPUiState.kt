/*
 * Holds a title and a list of items, each with a possibly null icon URL and a content title that
 * defaults to null, and marks both types for JSON adapters.
 */
package com.raldeno.pandakit.usp

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class USPUiState(
    val title: String,
    val items: List<ItemUiState>,
) : Parameterized {
    @JsonClass(generateAdapter = true)
    data class ItemUiState(
        val iconUrl: String?,
        val title: String,
        val contentTitle: String? = null,
        val content: String,
    )
}
