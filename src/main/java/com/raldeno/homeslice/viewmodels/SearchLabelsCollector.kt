/*
 * Converts each pair of local search config and recommended terms into at most MAX_SEARCH_COUNT
 * labels for the current gender, publishes them on the view model, then refreshes the shown label.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.raldeno.homeslice.R
import com.raldeno.pandakit.content.models.SearchData
import com.raldeno.pandakit.content.models.SearchModel
import kotlinx.coroutines.flow.FlowCollector

internal class SearchLabelsCollector(private val viewModel: HomeViewModel) :
    FlowCollector<Pair<SearchModel?, SearchTermRecommendation?>> {
    override suspend fun emit(value: Pair<SearchModel?, SearchTermRecommendation?>) {
        updateLabels(value)
    }

    private fun updateLabels(pair: Pair<SearchModel?, SearchTermRecommendation?>) {
        val (pandaSearchTerm, recommendationSearchTerm) = pair

        // get the local search terms
        val pandaSearchData = pandaSearchTerm?.getSearchDataFor(HomeViewModel.currGender)
        // A missing model, gender data or default entry all collapse to an empty string, which the
        // blank check treats as no local term.
        val pandaSearch = pandaSearchData?.defaultSearch?.firstOrNull()?.title ?: ""

        // get the recommendation search terms
        val recommendationSearchItems = recommendationSearchTerm?.itemsForGender(
            HomeViewModel.currGender
        )
        val searchTerms = recommendationSearchItems?.mapNotNull { it.name } ?: emptyList()
        viewModel.searchLabelsFlow.value =
            if (pandaSearch.isBlank()) {
                searchTerms.shuffled().take(MAX_SEARCH_COUNT)
            } else {
                // The local term leads and random recommendations fill the rest, e.g. with
                // MAX_SEARCH_COUNT 3 and five terms: one local plus two.
                listOf(pandaSearch) + searchTerms.shuffled().take(MAX_SEARCH_COUNT - 1)
            }.ifEmpty {
                listOf(localizedString(R.string.pandakit_default_search_default_word))
            }

        viewModel.updateCurrentSearchBarLabel()
    }
}
