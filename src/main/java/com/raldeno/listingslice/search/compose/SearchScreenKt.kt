/*
 * Renders the search screen from a SearchViewModel by collecting its state flows with lifecycle
 * awareness and sending user actions back through its methods. A title bar appears once the search
 * bar state exists, followed by a gender tab bar and a body. The body shows either a full-screen
 * error view or a scrollable column. That column holds an optional title and then either
 * suggestions or, when there are none, search history plus recommendations.
 */
package com.raldeno.listingslice.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.listingslice.search.viewmodels.SearchViewModel
import com.raldeno.pandakit.ui.compose.ErrorView
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun SearchScreen(
    model: SearchViewModel = koinViewModel(),
    backClickListener: () -> Unit,
    trailingIconClickListener: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg)
    ) {
        // The title bar and its focus effect compose only while this value is non-null, so they
        // enter composition when the flow first emits a state.
        val searchBarUiState by model.searchBarUiStateFlow.collectAsStateWithLifecycle()
        searchBarUiState?.let { state ->
            val titleAnimationEnabled = remember { mutableStateOf(model.isTitleAnimationPending()) }

            TitleBar(
                state,
                backClickListener,
                {
                    // Clearing sends an empty string through the same text-change handler used for
                    // typing, so a cleared field is handled exactly like an edit.
                    model.onSearchTextChange("")
                },
                trailingIconClickListener,
                model::onSearchTextChange,
                model::searchCurText,
                model.titleAnimationCallback,
            )

            // Focus the search bar once, unless the title animation is off and there is no label to show
            LaunchedEffect(Unit) {
                if (!titleAnimationEnabled.value) {
                    // Only the first label is checked. An empty list, a null entry or
                    // whitespace-only text all skip focusing.
                    val firstLabel = state.labels.firstOrNull()
                    if (!firstLabel.isNullOrBlank()) {
                        state.focusRequester.requestFocus()
                    }
                } else {
                    state.focusRequester.requestFocus()
                }
            }
        }

        // The tab bar and the history content read this same value, so both reflect the same
        // selected gender.
        val selectedGender = model.selectedGender.collectAsStateWithLifecycle()

        TabBar(model.tabBarUiState, selectedGender.value) {
            model.onTabClick(it)
        }

        // While this flag is true, the error view replaces the whole body, and its button calls
        // fetchSuggestions again.
        val showErrorView = model.suggestionsError.collectAsStateWithLifecycle().value
        if (showErrorView) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The weights 2 and 3 split the free height 2/5 above and 3/5 below, placing the
                // error view above the vertical centre.
                Spacer(modifier = Modifier.weight(2f))

                ErrorView(
                    onClickBtn = model::fetchSuggestions
                )

                Spacer(modifier = Modifier.weight(3f))
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A non-null title is shown at the top whether suggestions or history follow.
                model.searchTitle.collectAsStateWithLifecycle().value?.let {
                    EmptyContent(it)
                }

                val suggestions = model.suggestions.collectAsStateWithLifecycle().value
                // A null list and an empty list both fall through to the history and
                // recommendations branch.
                if (!suggestions.isNullOrEmpty()) {
                    SuggestionContent(suggestions, onItemClick = model::onSuggestionClick)
                } else {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
                        horizontalAlignment = Alignment.Start
                    ) {
                        val historySearchItems = model.historySearchFlow.collectAsStateWithLifecycle()
                        val searchBarExpanded = model.searchBarExpanded.collectAsStateWithLifecycle().value
                        // The expanded flag is passed as a lambda remembered per value, so a new
                        // lambda is created only when the flag changes. The toggle writes the
                        // inverse of the value read in this composition.
                        HistorySearchContent(
                            historySearchItems.value,
                            selectedGender.value,
                            remember(searchBarExpanded) { { searchBarExpanded } },
                            { model.showClearHistorySearchPrompt() },
                            { model.onHistorySearchItemClick(it) },
                            { model.setSearchBarExpanded(!searchBarExpanded) },
                        )

                        val recommendationUiState = model.recommendationUiStateFlow.collectAsStateWithLifecycle()
                        // Recommendations show only when their state is non-null. Paging, banner
                        // and item clicks, search tracking and impressions are all forwarded to
                        // the view model.
                        recommendationUiState.value?.let {
                            RecommendationContent(
                                it,
                                { model.nextPage() },
                                { model.onBannerClick(it) },
                                { model.onRecommendationClick(it) },
                                { model.trackSearchAction() },
                                { model.onBannerImpressed(it) },
                                { model.onRecommendationImpressed(it) }
                            )
                        }
                    }
                }
            }
        }
    }
}
