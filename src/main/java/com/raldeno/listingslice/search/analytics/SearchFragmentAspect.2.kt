package com.raldeno.listingslice.search.analytics

import com.raldeno.listingslice.search.models.SearchNavigationModel
import com.raldeno.listingslice.search.models.SearchNavigationSource
import com.raldeno.listingslice.search.models.SearchViewActionModel
import com.raldeno.listingslice.search.viewmodels.SearchViewModel
import com.raldeno.pandakit.navigations.SearchTrackingParameter
import com.raldeno.pandakit.navigations.SearchType
import com.raldeno.pandakit.navigations.SuggestionType

// "recs" when the current hint is one of the recommended terms for the selected gender, else "curated".
private val SearchViewModel.defaultModuleSourceId: String
    get() {
        val searchHint = searchHintFlow.value
        // A null recommendation list or no items for the selected gender gives "curated".
        val isRecSearch =
            recommendationFlow.value?.itemsForGender(gender = selectedGender.value)
                .orEmpty()
                .any { item -> item.name == searchHint }
        return if (isRecSearch) "recs" else "curated"
    }

private val SearchViewActionModel.HandleNavigation.searchDeepLinkSource: SearchNavigationModel.DeepLink?
    get() = if (source == SearchNavigationSource.KEYWORD) {
        navigationModel as? SearchNavigationModel.DeepLink
    } else {
        null
    }

/**
 * This is exhaustive over SearchNavigationSource, so a new source must be mapped here. BANNER and
 * RECOMMENDATION both report RECOMMEND_SEARCHES.
 */
private val SearchViewActionModel.HandleNavigation.toSuggestionType: SuggestionType get() = when (source) {
    SearchNavigationSource.CONTEXTUAL_SUGGESTION -> SuggestionType.CONTEXTUAL_SUGGESTION
    SearchNavigationSource.SUGGESTION -> SuggestionType.SUGGESTIONS
    SearchNavigationSource.RECENTLY_SEARCH -> SuggestionType.RECENT_SEARCHES
    SearchNavigationSource.RECOMMENDATION, SearchNavigationSource.BANNER -> SuggestionType.RECOMMEND_SEARCHES
    SearchNavigationSource.KEYWORD -> SuggestionType.DEFAULT
}

private val SearchViewModel.isDefaultHint: Boolean
    get() = searchHintFlow.value == defaultWord

// Sources declared from RECENTLY_SEARCH onward come from the suggestion list.
private val SearchNavigationSource.isNavigationFromSuggestion get() = this.ordinal >= SearchNavigationSource.RECENTLY_SEARCH.ordinal

/**
 * searchType is null unless the target is a product listing or a deep link, and deep links always
 * report STOP_WORDS.
 */
internal fun SearchViewActionModel.HandleNavigation.toSearchTrackingParameter(hasUserTyped: Boolean, searchText: String?): SearchTrackingParameter {
    return SearchTrackingParameter(
        hasUserTypedText = hasUserTyped,
        searchType = when (navigationModel) {
            is SearchNavigationModel.ProductListing -> navigationModel.searchType
            is SearchNavigationModel.DeepLink -> SearchType.STOP_WORDS
            else -> null
        },
        emittedSuggestion = if (source.isNavigationFromSuggestion) {
            title
        } else {
            // Only a deep link reached from KEYWORD supplies a suggestion here; every other source
            // gives null.
            searchDeepLinkSource?.configContent
        },
        toSuggestionType = toSuggestionType,
        writtenSearchTerms = if (source == SearchNavigationSource.RECOMMENDATION || source == SearchNavigationSource.RECENTLY_SEARCH) {
            // Recommendation and recent-search picks report no written terms, whatever was typed.
            null
        } else {
            // Blank or whitespace-only text is sent as null.
            searchText?.takeIf { it.isNotBlank() }
        },
        didYouMeanInfo = (navigationModel as? SearchNavigationModel.ProductListing)?.didYouMean,
    )
}
