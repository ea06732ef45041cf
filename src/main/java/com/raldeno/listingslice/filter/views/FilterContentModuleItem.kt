/*
 * Renders one filter module as an item of a lazy list. The item at a given index is looked up in
 * an ordered list of module/UI-state pairs, given a title, and handed to the composable that
 * matches its UI-state type. Every callback and provider comes in through the constructor, so one
 * instance can serve every item. The expandedItems state is shared by every foldable module.
 * Prices, the range check and option states are passed as lambdas rather than values.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterModuleUiState
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState
import com.raldeno.listingslice.filter.models.MultiFoldableModuleUiState
import com.raldeno.listingslice.filter.models.PriceModuleUiState

/**
 * Each field is passed on unchanged, or wrapped into a handler, to the child modules.
 * expandedItems is the only mutable state here, a map keyed by FilterModule with one String value
 * per module.
 */
internal class FilterContentModuleItem(
    private val entries: List<Map.Entry<FilterModule, FilterModuleUiState>>,
    private val expandedItems: MutableState<Map<FilterModule, String>>,
    private val optionStates: () -> Map<String, FilterOption.State>,
    private val onNavigateToAllBrands: () -> Unit,
    private val minPrice: () -> String,
    private val maxPrice: () -> String,
    private val onChangePrice: (String, String) -> Unit,
    private val priceRangeInvalid: () -> Boolean,
    private val requestWithNewPriceRange: () -> Unit,
    private val focusManager: FocusManager,
    private val onModifyFilterOptions: (SearchResult.Facet.Type?, Set<FilterOption>) -> Unit,
) {
    /**
     * Composes the entry at index. index must be a valid position in entries, otherwise the list
     * access throws IndexOutOfBoundsException.
     */
    @Composable
    fun renderModuleItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        val entry = entries[index]
        val module = entry.key
        val uiState = entry.value

        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Index 0 gets 0.dp and every later index gets spacing_M, so the gap appears only
            // between modules and never before the first one.
            HorizontalSpacer(if (index == 0) 0.dp else spacing_M)

            // The title is fixed at 22.dp and one line, so a long localized name is cut with an
            // ellipsis instead of changing the item's height.
            Text(
                text = stringResource(id = module.filterNameResId),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(22.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.title,
            )

            // Only these three state types get content. Any other FilterModuleUiState falls to the
            // empty branch and shows just the spacer and the title.
            when (uiState) {
                is MultiFoldableModuleUiState -> {
                    // The title toggle and the expanded matcher are both given the same
                    // expandedItems state and this module. The sub-module expansion for this
                    // module is therefore held in that one shared map.
                    MultiFoldableModule(
                        type = module,
                        uiState = uiState,
                        expanded = remember(expandedItems, module) {
                            // Remembered per expandedItems and module, so recomposition reuses
                            // this callback; the others here are rebuilt every time.
                            SelectedSubModuleMatcher(module, expandedItems)
                        },
                        onClickTitle = SubModuleToggle(
                            focusManager = focusManager,
                            selected = expandedItems,
                            module = module,
                        ),
                        optionStates = optionStates,
                        onModifyOptions = OptionsChangedHandler(
                            focusManager = focusManager,
                            onChange = onModifyFilterOptions,
                            module = module,
                        ),
                    )
                }

                is GridModuleUiState -> {
                    // Unlike the foldable branch, option changes here go through
                    // OptionClickedHandler instead of OptionsChangedHandler. The all-brands
                    // navigation callback is passed on only to this grid module.
                    NormalGridModule(
                        type = module,
                        uiState = uiState,
                        optionStates = optionStates,
                        onModifyOptions = OptionClickedHandler(
                            focusManager = focusManager,
                            onChange = onModifyFilterOptions,
                            module = module,
                        ),
                        onClickAllBrands = onNavigateToAllBrands,
                    )
                }

                is PriceModuleUiState -> {
                    // The price is sent when a field loses focus.
                    PriceInputModule(
                        uiState = uiState,
                        startPrice = minPrice,
                        endPrice = maxPrice,
                        onChangePrice = onChangePrice,
                        isPriceRangeInvalid = priceRangeInvalid,
                        onFocusLost = requestWithNewPriceRange,
                    )
                }

                else -> {}
            }
        }
    }
}
