package com.raldeno.listingslice.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.R
import com.raldeno.listingslice.automation.SearchContentDescription
import com.raldeno.listingslice.search.models.SearchNavigationSource
import com.raldeno.listingslice.search.models.SearchTagItemModel
import com.raldeno.pandakit.ui.compose.Chip
import com.raldeno.pandakit.ui.compose.flow.FlowRow

/**
 * Renders the recent-search section: a title, a wrapping row of chips for each history item plus a
 * trailing chevron chip, and a trash icon drawn over the top end of the same Box. isExpanded is a
 * lambda that is read during composition, so the row and the chevron follow the caller's state on
 * each recomposition. The toggle callback only reports the tap, so the caller must flip that state
 * itself.
 */
@Composable
internal fun HistorySearchContent(
    items: List<SearchTagItemModel>?,
    gender: GenderType,
    isExpanded: () -> Boolean,
    onClearClick: () -> Unit,
    onItemClick: (item: SearchTagItemModel) -> Unit,
    onToggleClick: () -> Unit,
) {
    // A null or empty list emits nothing at all, including the title and the trash icon, so the
    // whole section disappears once the caller's history is empty.
    if (items.isNullOrEmpty()) return
    // Box lets the trash icon overlay the Column's top-right corner instead of taking a row of its
    // own beside the title.
    Box(Modifier.fillMaxWidth()) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S_PLUS)
                .padding(top = spacing_XXS, bottom = spacing_S),
            verticalArrangement = Arrangement.spacedBy(spacing_S),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.listing_search_recentsearch_title),
                style = textStyle.title,
                modifier = Modifier.setContentDesc(SearchContentDescription.TV_SEARCH_TAG_TITLE.value)
            )
            // The expanded flag is handed to FlowRow, and the chevron chip is its last child,
            // placed after every history item.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                expanded = isExpanded()
            ) {
                // The visibility key is gender rather than the item, and each chip passes its own
                // index and the full list to the impression helper when more than half of the chip
                // is visible.
                items.forEachIndexed { index, item ->
                    Chip(
                        modifier = Modifier.onMoreThanHalfVisible(
                            keyProvider = { gender },
                            onMoreThanHalfVisible = {
                                analytics_onHistorySearchImpressed(index, items)
                            }
                        )
                    ) {
                        // Titles are cut to a single line with an ellipsis, and the click handler
                        // sits on this Text rather than on the Chip.
                        Text(
                            text = item.title,
                            style = textStyle.body,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.clickNoIndication {
                                onItemClick(item)
                            }
                        )
                    }
                }
                Chip {
                    // remember is keyed on isExpanded(), so the state is rebuilt whenever the flag
                    // changes. For example, false gives ic_chevron_down, and after the caller sets
                    // it to true, the next recomposition picks ic_chevron_up.
                    val iconRes by remember(isExpanded()) {
                        mutableStateOf(
                            if (isExpanded()) {
                                R.drawable.ic_chevron_up
                            } else {
                                R.drawable.ic_chevron_down
                            }
                        )
                    }
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .clickNoIndication {
                                // The caller's toggle runs before the analytics hook, and the icon
                                // changes only when a recomposition reads the new flag.
                                onToggleClick()
                                analytics_onHistorySearchToggled()
                            },
                        tint = fill2
                    )
                }
            }
        }

        // Modifier order matters here. The end padding sits outside the clickable area, while the
        // paddings after clickNoIndication lie inside it, which enlarges the tap target around an
        // icon of size icon_Size_XXS.
        Icon(
            painter = painterResource(R.drawable.ic_trash),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = spacing_XXS)
                .clickNoIndication {
                    // Clearing is left to the caller, and once it supplies an empty list, the
                    // early return hides the section.
                    onClearClick()
                }
                .padding(horizontal = spacing_S)
                .padding(top = spacing_XXS, bottom = spacing_S)
                .size(icon_Size_XXS)
                .setContentDesc(SearchContentDescription.BTN_SEARCH_HISTORY_TRASH.value),
            tint = fill3
        )
    }

}

@Preview
@Composable
private fun HistorySearchContentPreview() {
    PreviewHelper()
    // The preview feeds ten RECENTLY_SEARCH items with the flag fixed at false, so it shows the
    // down chevron and the collapsed row.
    HistorySearchContent(
        items = List(10) { index ->
            SearchTagItemModel(
                title = "History Search $index",
                source = SearchNavigationSource.RECENTLY_SEARCH
            )
        },
        gender = GenderType.WOMAN,
        isExpanded = {
            false
        },
        onClearClick = { },
        onItemClick = { },
        onToggleClick = {},
    )
}

/**
 * These analytics helpers are tracked by SearchFragmentAspect.
 */
private fun analytics_onHistorySearchImpressed(index: Int, list: List<SearchTagItemModel>) {
}

/**
 * Takes no arguments and is called right after onToggleClick on each chevron tap.
 */
private fun analytics_onHistorySearchToggled() {
}
