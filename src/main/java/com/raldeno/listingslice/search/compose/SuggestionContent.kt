/*
 * Shows a vertical list of search suggestions, one row per model, and passes the tapped model back
 * to the caller. Each row puts the title, with bold spans for its highlight ranges, on the left
 * and a smaller type label on the right, with a divider under the row. A private preview builds
 * ten sample models to render the list.
 */
package com.raldeno.listingslice.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.automation.SearchContentDescription
import com.raldeno.listingslice.search.models.SearchSuggestionItemModel

@Composable
fun SuggestionContent(
    suggestions: List<SearchSuggestionItemModel>,
    onItemClick: (SearchSuggestionItemModel) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every item is composed at once inside a plain Column, not lazily, and each click lambda
        // captures its own suggestion.
        suggestions.forEach { suggestion ->
            SuggestionItemContent(suggestion, onClick = { onItemClick.invoke(suggestion) })
        }
    }
}

@Composable
@Preview
private fun SuggestionContentPreview() {
    PreviewHelper()
    val list = mutableListOf<SearchSuggestionItemModel>()
    // With it running 0 to 9, items 0–2 get one type label, 3–5 get another, and 6–9 get an empty
    // type.
    repeat(10) {
        val model = SearchSuggestionItemModel(
            title = "Suggestion $it",
            if (it < 3) "品牌" else if (it < 6) "类别" else "",
            listOf(1..3),
            null
        )
        list.add(model)
    }
    SuggestionContent(list) {}
}

@Composable
fun SuggestionItemContent(uiModel: SearchSuggestionItemModel, onClick: (() -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SuggestionContent always passes a handler, so its rows are clickable; with a null
        // onClick the row gets only the plain Modifier and ignores taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing_S)
                // Only clickable when a click handler is given
                .then(onClick?.let { Modifier.clickNoIndication { it() } } ?: Modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight(1f) gives the title all the width the type label leaves, so long titles
            // wrap instead of pushing the label off the row.
            Text(
                buildAnnotatedString {
                    append(uiModel.title)
                    // Each range adds a bold span from its start to its endInclusive value; since
                    // addStyle's end is exclusive, the preview's 1..3 bolds the characters at
                    // indices 1 and 2.
                    uiModel.highlightRange.forEach { item ->
                        addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold),
                            start = item.start,
                            end = item.endInclusive,
                        )
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = spacing_S)
                    .setContentDesc(
                        SearchContentDescription.TV_SEARCH_SUGGESTION_NAME.value
                    ),
                style = textStyle.M
            )
            // The 24.dp minimum width keeps the label column from collapsing when the type is
            // empty, as in preview items 6–9.
            Text(
                uiModel.type,
                modifier = Modifier
                    .defaultMinSize(minWidth = 24.dp)
                    .setContentDesc(
                        SearchContentDescription.TV_SEARCH_SUGGESTION_TYPE_NAME.value
                    ),
                color = text2,
                style = textStyle.S
            )
        }
        // The divider follows every item, including the last one.
        HorizontalDivider()
    }
}
