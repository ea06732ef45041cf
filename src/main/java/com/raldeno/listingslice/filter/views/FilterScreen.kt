/*
 * Builds a filter sheet with a close button, a two-pane body and a bottom bar holding clear-all
 * and apply buttons. In the body, a column of module tabs sits beside a lazy list that has one
 * item per filter module. FilterScreen takes its state from the view model, either through lambdas
 * or through collected flows, and sends user actions back to view model methods. The tab column
 * and the list share a selected index and a LazyListState: scrolling the list moves the tab
 * highlight, tapping a tab animates the list, and an isAutoScrolling flag keeps the two from
 * fighting. The mock builders feed only the preview.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterModuleUiState
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState
import com.raldeno.listingslice.filter.models.MultiFoldableModuleUiState
import com.raldeno.listingslice.filter.models.PriceModuleUiState
import com.raldeno.listingslice.filter.models.SubModule
import com.raldeno.listingslice.filter.viewmodels.FilterRevampViewModel
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.NavBar
import com.raldeno.listingslice.R
import kotlinx.coroutines.launch

/**
 * Builds a set of count options whose ids and values run from "1" to count, so mockOptions(3)
 * gives Option 1..Option 3. A count of 0 or less gives an empty set, because the range 1..count is
 * empty.
 */
private val mockOptions: (count: Int) -> Set<FilterOption> = { count ->
    mutableSetOf<FilterOption>().also { options ->
        for (i in 1..count) {
            options.add(
                FilterOption(
                    id = i.toString(),
                    name = "Option $i",
                    value = i.toString(),
                ),
            )
        }
    }
}

/**
 * The sub module at index i is titled subModule(i+1) and gets i+2 options, so mockSubModule(3)
 * gives sub modules with 2, 3 and 4 options.
 */
val mockSubModule: (count: Int) -> Set<SubModule> = { subModuleCount ->
    mutableSetOf<SubModule>().also { set ->
        repeat(subModuleCount) { index ->
            set.add(
                SubModule(
                    title = "subModule${index + 1}",
                    options = mockOptions(index + 2),
                ),
            )
        }
    }
}

/**
 * Enablement and label arrive as lambdas, so the state behind them is only read when BottomBar
 * calls them during its own composition.
 */
@Composable
private fun BottomBar(
    isClearAllEnabled: () -> Boolean,
    isApplyEnabled: () -> Boolean,
    applyText: () -> String,
    onClearAll: () -> Unit,
    onApply: () -> Unit,
) {
    // Fixed 66dp bar. With vertical padding spacing_S on each side, the buttons fill the remaining
    // height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(66.dp)
            .padding(
                horizontal = spacing_M,
                vertical = spacing_S,
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing_S),
    ) {
        // Each button has weight 1f, so the two split the width left after the spacing_S gap
        // equally.
        SecondaryButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = isClearAllEnabled(),
            text = stringResource(R.string.listing_clearAll),
            onClick = onClearAll,
        )

        PrimaryButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = isApplyEnabled(),
            content = {
                // While the results are not ready yet, a spinner replaces the label
                if (isApplyEnabled()) {
                    // With one line and an ellipsis, a long localized count label is cut off
                    // within half the bar instead of growing the button.
                    Text(
                        text = applyText(),
                        color = text3,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.S_Bold,
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(icon_Size_XS),
                        color = fillBg,
                        strokeWidth = 2.dp,
                    )
                }
            },
            onClick = onApply,
        )
    }
}

/**
 * Lays the tab column and the module list side by side and keeps the selected tab in step with the
 * list position.
 */
@Composable
private fun FilterContent(
    modifier: Modifier = Modifier,
    map: Map<FilterModule, FilterModuleUiState>,
    optionStates: () -> Map<String, FilterOption.State>,
    onModifyFilterOptions: (SearchResult.Facet.Type?, Set<FilterOption>) -> Unit,
    onNavigateToAllBrands: () -> Unit,
    minPrice: () -> String,
    maxPrice: () -> String,
    onChangePrice: (min: String, max: String) -> Unit,
    priceRangeInvalid: () -> Boolean,
    requestWithNewPriceRange: () -> Unit,
) {
    Row(
        modifier = modifier,
    ) {
        // True only while a scroll started by a tab click is animating, so the scroll observer
        // below leaves selectedTab alone.
        var isAutoScrolling by remember { mutableStateOf(false) }
        // Both the tabs (map.keys) and the list items (map.entries) come from the same map in the
        // same order, one item per module, so a tab index is also a list item index.
        var selectedTab by remember { mutableIntStateOf(0) }
        val listState = rememberLazyListState()
        val focusManager = LocalFocusManager.current

        // Keyed on listState, so the two collectors start once and restart only if the list state
        // object changes.
        LaunchedEffect(listState) {
            // Follows the list with the tab selection unless the list is scrolled by a tab click
            launch {
                snapshotFlow { listState.firstVisibleItemIndex }
                    .collect { firstIndex ->
                        if (!isAutoScrolling) {
                            // Example: scrolling until the third module is the first visible item
                            // sets firstIndex to 2, which highlights the third tab.
                            selectedTab = firstIndex
                        }
                    }
            }

            launch {
                snapshotFlow { listState.isScrollInProgress }
                    .collect { isScrolling ->
                        if (isScrolling) {
                            // Any focused input inside a module loses focus as soon as the list
                            // starts scrolling.
                            focusManager.clearFocus()
                        }
                    }
            }
        }

        val scope = rememberCoroutineScope()
        val density = LocalDensity.current
        // animateScrollToItem takes its offset in pixels, so spacing_M is converted from dp first.
        val spacing = with(density) { spacing_M.roundToPx() }
        val tabs = map.keys

        QuickAccessTabColumn(
            set = tabs,
            selectedIndex = { selectedTab },
            onTabSelected = { index ->
                selectedTab = index
                scope.launch {
                    // The flag is raised inside the coroutine, and invokeOnCompletion lowers it
                    // whether the animation finishes or is cancelled, for example by a drag, so
                    // the observer cannot stay blocked.
                    isAutoScrolling = true
                    // The negative offset leaves spacing_M in pixels of gap above the target item,
                    // so the module header isn't glued to the top edge.
                    listState.animateScrollToItem(index, -spacing)
                }.invokeOnCompletion {
                    isAutoScrolling = false
                }
            },
        )

        // A category with a single sub module starts expanded
        val expandedItems = rememberSaveable {
            // Holds the expanded sub module id per module and seeds it only once. If CATEGORY has
            // exactly one sub module with id "a", the map starts as {CATEGORY: "a"}; with five sub
            // modules it starts empty. Later changes to map do not re-seed it.
            mutableStateOf(
                buildMap {
                    (map[FilterModule.CATEGORY] as? MultiFoldableModuleUiState)
                        ?.subModules
                        ?.takeIf { it.size == 1 }
                        ?.firstOrNull()
                        ?.let {
                            put(FilterModule.CATEGORY, it.id)
                        }
                },
            )
        }

        // The entry list is rebuilt only when a different map instance arrives, which gives items
        // a stable list to index into.
        val filters = remember(map) {
            map.entries.toList()
        }

        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(top = 10.dp)
                .fillMaxHeight(),
            state = listState,
            contentPadding = PaddingValues(
                start = spacing_S,
                end = spacing_S,
                bottom = spacing_M,
            ),
        ) {
            // All module rendering goes through this one helper, which gets the shared expansion
            // state, price callbacks and focus manager.
            val moduleItem = FilterContentModuleItem(
                    entries = filters,
                    expandedItems = expandedItems,
                    optionStates = optionStates,
                    onNavigateToAllBrands = onNavigateToAllBrands,
                    minPrice = minPrice,
                    maxPrice = maxPrice,
                    onChangePrice = onChangePrice,
                    priceRangeInvalid = priceRangeInvalid,
                    requestWithNewPriceRange = requestWithNewPriceRange,
                    focusManager = focusManager,
                    onModifyFilterOptions = onModifyFilterOptions,
                )
            // Emits one lazy item per module and passes the LazyItemScope along with the index.
            items(filters.size) { index -> moduleItem.renderModuleItem(this, index) }
        }
    }
}

/**
 * Fills all seven modules with mock data so the tab column and every module type can be checked
 * together.
 */
@Preview
@Composable
private fun FilterContentPreview() {
    PreviewHelper()
    // Each mock builder call is wrapped in remember, so the option sets keep their instances
    // across recompositions.
    val map: Map<FilterModule, FilterModuleUiState> = mapOf(
        FilterModule.CATEGORY to MultiFoldableModuleUiState(remember { mockSubModule(5) }),
        FilterModule.BRAND to GridModuleUiState(remember { mockOptions(10) }),
        FilterModule.SIZE to GridModuleUiState(remember { mockOptions(10) }),
        FilterModule.PRICE_RANGE to PriceModuleUiState(),
        FilterModule.DISCOUNT to GridModuleUiState(remember { mockOptions(10) }),
        FilterModule.COLOR to GridModuleUiState(remember { mockOptions(16) }),
        FilterModule.ATTRIBUTE to GridModuleUiState(remember { mockOptions(10) }),
    )

    // Option states are empty, the prices are blank and every callback does nothing, so the
    // preview shows only the static layout.
    FilterContent(
        modifier = Modifier.fillMaxSize(),
        map = map,
        optionStates = { emptyMap() },
        onModifyFilterOptions = { _: SearchResult.Facet.Type?, _: Set<FilterOption> -> },
        onNavigateToAllBrands = {},
        minPrice = { "" },
        maxPrice = { "" },
        onChangePrice = { _: String, _: String -> },
        priceRangeInvalid = { false },
        requestWithNewPriceRange = {},
    )
}

/**
 * Wires the view model into the nav bar, the content and the bottom bar, and pops the screen on
 * close or apply.
 */
@Composable
fun FilterScreen(
    vm: FilterRevampViewModel,
    onNavigatorPop: () -> Unit,
) {
    Column {
        NavBar(
            content = {},
            navIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(icon_Size_XS)
                        .setContentDesc(ContentDescription.NAV_CLOSE.lowerName)
                        .debounceClickable(onClick = onNavigatorPop),
                    tint = fill1,
                )
            },
            showBack = false,
        )

        // Properties such as minPrice and optionStates are wrapped in lambdas, so FilterContent
        // reads the current view model value each time it calls them.
        FilterContent(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            map = vm.moduleStates,
            optionStates = { vm.optionStates },
            onModifyFilterOptions = vm::toggleFacetOptions,
            onNavigateToAllBrands = vm::openAllBrands,
            minPrice = { vm.minPrice },
            maxPrice = { vm.maxPrice },
            onChangePrice = vm::onChangePrice,
            priceRangeInvalid = { vm.priceRangeInvalid },
            requestWithNewPriceRange = vm::applyPriceRange,
        )

        // The flows are collected only while the lifecycle is at least started, and their latest
        // values drive the bottom bar.
        val filterChanged by vm.filterChanged.collectAsStateWithLifecycle()
        // The vm.loading value is passed on as isApplyEnabled. When it is true, the apply button
        // is enabled and shows the count label; when it is false, the button shows the spinner.
        val resultsLoaded by vm.loading.collectAsStateWithLifecycle()
        val totalCount by vm.totalCount.collectAsStateWithLifecycle()

        // Apply calls onApplyFilter before onNavigatorPop, so the view model handles the filter
        // before the screen is dismissed.
        BottomBar(
            isClearAllEnabled = { filterChanged },
            isApplyEnabled = { resultsLoaded },
            applyText = { localizedString(R.string.listing_showResultsWithFormatRefine, totalCount) },
            onClearAll = vm::resetFilter,
            onApply = {
                vm.onApplyFilter()
                onNavigatorPop()
            },
        )
    }
}

/**
 * indicatorWidth serves as each tab's height and as the indicator's length, which keeps the
 * indicator's steps aligned with the tabs.
 */
@Composable
private fun QuickAccessTabColumn(
    modifier: Modifier = Modifier,
    set: Set<FilterModule>,
    indicatorWidth: Dp = 42.dp,
    selectedIndex: () -> Int,
    onTabSelected: (Int) -> Unit,
) {
    Row(
        modifier = modifier,
    ) {
        // The target is the selected index times the tab height. For example, index 3 with 42dp
        // gives 126dp, and the indicator slides there rather than jumping.
        val animatedOffsetY by animateDpAsState(
            targetValue = selectedIndex() * indicatorWidth,
            label = "indicator",
        )

        // The translation is applied in the graphics layer, so the moving indicator changes only
        // drawing, not layout, on each animation frame.
        Box(
            modifier = Modifier
                .graphicsLayer { translationY = animatedOffsetY.toPx() }
                .size(width = 3.dp, height = indicatorWidth)
                .background(fill1),
        )

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Tabs follow the Set's iteration order, and the index passed to onTabSelected is a
            // position in that order.
            set.forEachIndexed { index, quickAccessTab ->
                Box(
                    modifier = Modifier
                        .size(
                            width = if (LocaleUtil.isChinese) 50.dp else 70.dp,
                            height = indicatorWidth,
                        )
                        .padding(horizontal = spacing_XXS),
                    contentAlignment = Alignment.Center,
                ) {
                    // Tabs are 50dp wide when LocaleUtil.isChinese holds and 70dp otherwise, and
                    // longer names are cut with an ellipsis.
                    Text(
                        text = stringResource(quickAccessTab.filterNameResId),
                        modifier = Modifier.debounceClickable {
                            // Only the text itself reacts to taps, and the click is debounced, so
                            // a quick double tap starts just one scroll.
                            onTabSelected(index)
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = if (index == selectedIndex()) textStyle.S_Bold else textStyle.S,
                    )
                }
            }
        }
    }
}
