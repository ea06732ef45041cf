/*
 * Holds optional search tracking fields, every one defaulting to null; @JsonClass tells Moshi to
 * use a generated adapter.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTrackingParameter(
    val startedTyping: Boolean? = null,
    val searchType: SearchType? = null,
    val searchSuggestion: String? = null,
    val suggestionType: SuggestionType? = null,
    val searchQuery: String? = null,
    val didYouMean: DidYouMean? = null
)
