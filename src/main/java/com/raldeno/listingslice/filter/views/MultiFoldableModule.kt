/*
 * Renders a filter module made of collapsible sub-modules, each with a title row and, when open, a
 * grid of its options. MultiFoldableModule picks the layout from the module type, and only
 * CATEGORY draws anything. It hands the same callbacks through MultiExpandableModule to one
 * ExpandableSubModule per sub-module, in list order. Expansion and option states live with the
 * caller: these composables read them through the expanded and optionStates lambdas and report
 * changes only through onClickTitle and onModifyOptions.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.FilterOption.State
import com.raldeno.listingslice.filter.models.MultiFoldableModuleUiState
import com.raldeno.listingslice.filter.models.SubModule

@Preview
@Composable
fun CategoryModulePreview() {
    // The preview keeps a single nullable expanded sub-module. Clicking the open title sets it to
    // null and clicking another replaces it, so at most one sub-module is open at a time.
    var currentExpandedModule: SubModule? by remember { mutableStateOf(null) }
    MultiFoldableModule(FilterModule.CATEGORY,
        uiState = MultiFoldableModuleUiState(subModules = remember { mockSubModule(3) }),
        expanded = { it == currentExpandedModule },
        onClickTitle = { currentExpandedModule = if (it == currentExpandedModule) null else it },
        optionStates = { emptyMap() },
        onModifyOptions = {}
    )
}

@Composable
private fun MultiExpandableModule(
    uiState: MultiFoldableModuleUiState,
    isExpanded: (SubModule) -> Boolean,
    onClickTitle: (SubModule) -> Unit,
    optionStates: () -> Map<String, State>,
    onModifyOptions: (Set<FilterOption>) -> Unit,
) {
    uiState.subModules.forEach { subModule ->
        ExpandableSubModule(subModule, isExpanded, onClickTitle, optionStates, onModifyOptions)
    }
}

@Composable
private fun ExpandableSubModule(
    subModule: SubModule,
    isExpanded: (SubModule) -> Boolean,
    onClickTitle: (SubModule) -> Unit,
    optionStates: () -> Map<String, State>,
    onModifyOptions: (Set<FilterOption>) -> Unit,
) {
    Column(modifier = Modifier.animateContentSize()) {
        // Narrows the caller's full state map to this sub-module's option ids, with ids that have
        // no state mapped to null. The derived state only changes when that slice changes, and
        // keying on subModule.options rebuilds it for a new options list.
        val optionStates by remember(subModule.options) {
            derivedStateOf {
                optionStates().let { states ->
                    subModule.options.associate { it.id to states[it.id] }
                }
            }
        }
        // Normal options are the NORMAL-type options not marked disabled, and an option with no
        // state counts as enabled. They are the targets of select-all and decide whether the title
        // can be clicked.
        val normalOptions = remember(optionStates) {
            subModule.options.filter { option ->
                option.type == FilterOption.Type.NORMAL && optionStates[option.id]?.isDisabled != true
            }.toSet()
        }
        // all() on an empty set is true, so with no normal options this is true. Select-all is
        // still shown DISABLED in that case because isTitleClickable is checked first.
        val isAllSelected = remember(normalOptions, optionStates) { normalOptions.all { optionStates[it.id]?.isSelected == true } }
        val isTitleClickable = normalOptions.isNotEmpty()
        val moduleExpanded = isExpanded(subModule)
        // Runs on first composition and whenever clickability flips. If the sub-module has no
        // selectable options but is open, it calls onClickTitle so the caller can close it; the
        // expanded flag read here is the one captured when the effect launched.
        LaunchedEffect(isTitleClickable) {
            // hide non-clickable module
            if (isTitleClickable.not() && moduleExpanded) {
                onClickTitle(subModule)
            }
        }
        // Fixed-height title row whose click is ignored when there are no normal options.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(47.dp)
            .clickNoIndication(
                isTitleClickable,
                onClick = { onClickTitle(subModule) }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Summary of selected normal options after the title: selected names "A" and "B" give
            // "(A/B)", options with a null name are dropped, and no selection gives an empty
            // string.
            val title = remember((subModule)) {
                derivedStateOf {
                    normalOptions.filter { optionStates[it.id]?.isSelected == true }
                        .mapNotNull { it.name }
                        .takeIf { it.isNotEmpty() }?.joinToString("/", prefix = "(", postfix = ")") ?: ""
                }
            }
            Text(
                text = subModule.title,
                maxLines = 1,
                style = textStyle.body,
                color = if (isTitleClickable) text1 else text4,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
            Text(
                text = title.value,
                maxLines = 1,
                style = textStyle.body,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = spacing_XXS, end = spacing_XS_PLUS),
                color = text2,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
            // The chevron turns from 0 to 180 degrees, animated, when the sub-module opens.
            val chevronAnimate by animateFloatAsState(if (moduleExpanded) 180f else 0f, label = "chevron")
            Icon(painter = painterResource(id = R.drawable.ic_chevron_down_small),
                contentDescription = null,
                tint = if (isTitleClickable) fill1 else fill4,
                modifier = Modifier.graphicsLayer {
                    rotationZ = chevronAnimate
                })
        }
        if (moduleExpanded) {
            // The grid lists every option of the sub-module, including select-all and disabled
            // ones; only select-all gets a computed state.
            FilterOptionsGrid(options = subModule.options,
                optionState = { option ->
                    if (option.type == FilterOption.Type.SELECT_ALL) {
                        // Select-all has no stored state. It is DISABLED when there are no normal
                        // options, SELECTED when every normal option is selected, and DEFAULT
                        // otherwise; other options fall back to DEFAULT when missing from the map.
                        when {
                            isTitleClickable.not() -> State.DISABLED
                            isAllSelected -> State.SELECTED
                            else -> State.DEFAULT
                        }
                    } else optionStates[option.id] ?: State.DEFAULT
                },
                onClickOption = { option ->
                    if (option.type == FilterOption.Type.SELECT_ALL) {
                        // When everything is selected, all normal options are passed. Otherwise
                        // only those whose state is default or missing are passed, so selected
                        // ones are left out. For example, A selected and B with no state gives
                        // {B}.
                        onModifyOptions(if (isAllSelected) normalOptions else normalOptions.filter { optionStates[it.id]?.isDefault != false }
                            .toSet())
                    } else {
                        // A plain option is reported alone as a one-element set.
                        onModifyOptions(setOf(option))
                    }
                }
            )
        } else {
            // A collapsed sub-module shows a divider under its title instead of the grid.
            HorizontalDivider()
        }
    }
}

@Composable
internal fun MultiFoldableModule(
    type: FilterModule,
    uiState: MultiFoldableModuleUiState,
    expanded: (SubModule) -> Boolean,
    onClickTitle: (SubModule) -> Unit,
    optionStates: () -> Map<String, State>,
    onModifyOptions: (Set<FilterOption>) -> Unit,
) {
    Column {
        // Any type other than CATEGORY leaves the Column empty.
        when (type) {
            FilterModule.CATEGORY -> MultiExpandableModule(uiState, expanded, onClickTitle, optionStates, onModifyOptions)

            else -> {}
        }
    }
}
