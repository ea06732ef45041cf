/*
 * Holds one search suggestion row ready for display: its title, a label for its kind, the spans of
 * the title that match the typed text, an optional navigation target and a result count. The
 * secondary constructor fills these from a SearchResult.Suggestion, using the helpers in
 * SearchSuggestionModel.kt.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchResult
import kotlin.ranges.ClosedRange

data class SearchSuggestionItemModel(
    val title: String,
    val type: String,
    val highlightRange: List<ClosedRange<Int>>,
    val navigationModel: SearchNavigationModel?,
    val numberOfResults: Int = 0,
) {

    /**
     * A null suggestion text gives an empty title and no highlight ranges. The navigation model is
     * null unless the suggestion has both a type and an id and is a brand or a category.
     */
    constructor(
        suggestion: SearchResult.Suggestion,
        highlight: String,
        genderType: GenderType,
    ) : this(
        title = suggestion.suggestion.orEmpty(),
        type = suggestion.type?.getStr() ?: "",
        highlightRange = suggestion.suggestion?.rangesOfSubstring(highlight) ?: emptyList(),
        navigationModel = suggestion.toNavigationModel(genderType),
        numberOfResults = suggestion.numberOfResults
    )

}
