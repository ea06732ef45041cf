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
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterModuleUiState
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState
import com.raldeno.listingslice.filter.models.MultiFoldableModuleUiState
import com.raldeno.listingslice.filter.models.PriceModuleUiState

/**
 * Renders one filter module per lazy-list row, picking the module's entry by row position.
 */
internal class FilterContentModuleItem(
    private val entries: List<MutableMap.MutableEntry<FilterModule, FilterModuleUiState>>,
    private val selectedState: MutableState<FilterModule?>,
    private val onClear: () -> Unit,
    private val flags: Int,
    private val onGridDone: () -> Unit,
    private val onPriceReset: () -> Unit,
    private val onPriceApply: () -> Unit,
    private val onPriceChanged: (String, String) -> Unit,
    private val onPriceFocus: () -> Unit,
    private val onPriceSubmit: () -> Unit,
    private val focusManager: FocusManager,
    private val onOptionSelected: (FilterModule, Set<FilterOption>) -> Unit,
) {
    @Composable
    fun renderModuleItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must be within entries, or List indexing throws IndexOutOfBoundsException.
        val entry = entries[index]
        val module = entry.key
        val uiState = entry.value

        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // No gap above the first module; every later module is preceded by spacing_M.
            HorizontalSpacer(if (index == 0) 0.dp else spacing_M)

            // Fixed 22dp height, single line and ellipsis keep long filter names from changing the
            // row height.
            Text(
                text = stringResource(id = module.filterNameResId),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(22.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.title,
            )

            // Any other state type renders only the title, with no controls below it.
            when (uiState) {
                is MultiFoldableModuleUiState -> {
                    MultiFoldableModule(
                        module = module,
                        uiState = uiState,
                        subModuleSelectionCallback = remember(selectedState, module) {
                            // Remembered per selectedState and module, so recomposition reuses
                            // this callback; the others here are rebuilt every time.
                            SubModuleSelection(module, selectedState)
                        },
                        subModuleToggleCallback = SubModuleToggle(
                            focusManager = focusManager,
                            selectedState = selectedState,
                            module = module,
                        ),
                        onClear = onClear,
                        optionsChanged = OptionsChanged(
                            focusManager = focusManager,
                            onOptionSelected = onOptionSelected,
                            module = module,
                        ),
                    )
                }

                is GridModuleUiState -> {
                    NormalGridModule(
                        module = module,
                        uiState = uiState,
                        onClear = onClear,
                        onOptionClicked = OptionClicked(
                            focusManager = focusManager,
                            onOptionSelected = onOptionSelected,
                            module = module,
                        ),
                        onGridDone = onGridDone,
                    )
                }

                is PriceModuleUiState -> {
                    // The price module gets neither module nor onClear; resetting goes through
                    // onPriceReset instead.
                    PriceInputModule(
                        priceModuleUiState = uiState,
                        onPriceReset = onPriceReset,
                        onPriceApply = onPriceApply,
                        onPriceChanged = onPriceChanged,
                        onPriceFocus = onPriceFocus,
                        onPriceSubmit = onPriceSubmit,
                    )
                }

                else -> {}
            }
        }
    }
}
