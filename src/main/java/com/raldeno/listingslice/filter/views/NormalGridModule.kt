/*
 * Renders the grid body of a filter module and picks a brand, discount or colour layout from the
 * module type; any other type leaves an empty column. Each layout passes its options to
 * FilterOptionsGrid and looks up each option's state by id through the optionStates lambda. An id
 * missing from that map is drawn as FilterOption.State.DEFAULT. Option clicks go straight to
 * onModifyOptions, so selection state lives with the caller and comes back through optionStates.
 * Only the colour layout keeps state of its own, an expanded flag; the brand footer hands control
 * to onClickAllBrands instead.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState
import com.raldeno.pandakit.ui.compose.debounceClickable

/**
 * Shows brands two per row. When showFooter is set, a centred row under the grid calls
 * onClickAllBrands; when it is unset, only the grid is drawn.
 */
@Composable
private fun BrandModule(
    state: GridModuleUiState,
    optionStates: () -> Map<String, FilterOption.State>,
    onModifyOptions: (FilterOption) -> Unit,
    onClickAllBrands: () -> Unit
) {
    // optionStates is called inside the per-option lambda, so the map is read only when the grid
    // asks for a given option's state.
    FilterOptionsGrid(
        modifier = Modifier.padding(top = spacing_S, bottom = spacing_S_PLUS),
        maxItemsInEachRow = 2,
        options = state.options,
        optionState = { option -> optionStates()[option.id] ?: FilterOption.State.DEFAULT },
        onClickOption = onModifyOptions,
    )

    if (state.showFooter) {
        // The clickable modifier sits on the full-width row, so a tap on the text, the chevron or
        // the space around them opens all brands.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClickable { onClickAllBrands() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.listing_filter_brand_open),
                style = textStyle.S_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The chevron is decorative, so it has no content description; its size is fixed at 5
            // by 16 dp.
            Icon(
                modifier = Modifier
                    .padding(start = spacing_XS)
                    .size(5.dp, 16.dp),
                painter = painterResource(R.drawable.ic_chevron_right_small),
                contentDescription = null
            )
        }
    }
}

/**
 * Shows colours three per row. With a footer, the user can switch between a shortened list and the
 * full list, and animateContentSize animates the change in grid height.
 */
@Composable
private fun ColorModule(
    state: GridModuleUiState,
    optionStates: () -> Map<String, FilterOption.State>,
    onModifyOptions: (FilterOption) -> Unit,
) {
    // rememberSaveable keeps the expanded flag across configuration changes, so a rotated screen
    // stays expanded. It starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // Collapsed with a footer, only the first 9 options show, three rows at span 3; 14 colours
    // would show 9 until expanded. Without a footer there is no toggle, so every option shows. The
    // cached list is rebuilt when expanded, the options or the footer flag change.
    val options = remember(expanded, state.options, state.showFooter) {
        // take(9) follows the iteration order of state.options, so the set's order decides which
        // nine colours appear; toSet gives back the same collection type as the unfiltered branch.
        if (expanded || !state.showFooter) state.options else state.options.take(9).toSet()
    }
    FilterOptionsGrid(
        modifier = Modifier
            .padding(top = spacing_S, bottom = spacing_S_PLUS)
            .animateContentSize(),
        maxItemsInEachRow = 3,
        options = options,
        optionState = { option -> optionStates()[option.id] ?: FilterOption.State.DEFAULT },
        itemContent = { option, state ->
            NormalGridModuleSingletons.`lambda-1`(this, option, state)
            // A colour that the current results don't offer is struck through.
            if (state.isDisabled) {
                // The marquee image fills the cell and is turned by -45 degrees, so it lies
                // diagonally across the colour swatch drawn beneath it.
                Image(
                    modifier = Modifier
                        .fillMaxSize()
                        .rotate(degrees = -45f),
                    painter = painterResource(R.drawable.ic_add_color_marquee_new),
                    contentDescription = null,
                )
            }
        },
        onClickOption = onModifyOptions
    )

    // The text and the chevron both follow the expanded flag: the label switches between the
    // collapse and open strings, and the chevron turns upside down.
    if (state.showFooter) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClickable { expanded = !expanded },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(
                    if (expanded) R.string.listing_filter_collapse_new
                    else R.string.listing_filter_open_new
                ),
                style = textStyle.S_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Icon(
                modifier = Modifier
                    .padding(start = spacing_XS_PLUS)
                    .height(16.dp)
                    .graphicsLayer {
                        // The rotation is set through graphicsLayer, so flipping the chevron
                        // changes only how it is drawn, not its layout size.
                        rotationZ = if (expanded) 180F else 0F
                    },
                painter = painterResource(R.drawable.ic_chevron_down_small),
                contentDescription = null,
            )
        }
    }
}

/**
 * Shows discount options three per row, with no footer and no local state.
 */
@Composable
private fun DiscountModule(
    state: GridModuleUiState,
    optionStates: () -> Map<String, FilterOption.State>,
    onModifyOptions: (FilterOption) -> Unit
) {
    FilterOptionsGrid(
        modifier = Modifier.padding(top = spacing_S, bottom = spacing_S_PLUS),
        maxItemsInEachRow = 3,
        options = state.options,
        optionState = { option -> optionStates()[option.id] ?: FilterOption.State.DEFAULT },
        onClickOption = onModifyOptions,
    )
}

/**
 * Public entry point. The type picks the layout, and every layout gets the same uiState, state
 * lookup and click callback; only the brand layout also receives onClickAllBrands.
 */
@Composable
fun NormalGridModule(
    type: FilterModule,
    uiState: GridModuleUiState,
    optionStates: () -> Map<String, FilterOption.State>,
    onModifyOptions: (FilterOption) -> Unit,
    onClickAllBrands: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Module types other than BRAND, DISCOUNT and COLOR fall into the empty branch, which
        // leaves the Column with no content.
        when (type) {
            FilterModule.BRAND -> BrandModule(uiState, optionStates, onModifyOptions, onClickAllBrands)
            FilterModule.DISCOUNT -> DiscountModule(uiState, optionStates, onModifyOptions)
            FilterModule.COLOR -> ColorModule(uiState, optionStates, onModifyOptions)
            else -> {}
        }
    }
}
