/*
 * Renders a product-listing header in Compose: a title and subtitle grouped in an inner column,
 * then an introduction that can expand and collapse, with localized labels for expanding and
 * collapsing it. The inner column reports its pixel height through onTitleRendered after layout,
 * so the caller learns the size of the title block alone. The preview fills in only the subtitle.
 */
package com.raldeno.listingslice.plp.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.ExpandableText
import com.raldeno.listingslice.R
import com.raldeno.listingslice.plp.models.FCHeaderUiState

/**
 * Line count passed to ExpandableText for the introduction.
 */
private const val MAX_FC_INTRODUCTION_LINES = 3

@Composable
fun FCHeaderContent(
    uiState: FCHeaderUiState,
    onTitleRendered: (height: Int) -> Unit,
) {
    Column(modifier = Modifier.padding(horizontal = spacing_M)) {
        // Only the title and subtitle sit in this measured column, so the reported height leaves
        // out the introduction and the outer padding.
        Column(
            modifier = Modifier.onGloballyPositioned {
                // onGloballyPositioned can run on every layout pass, so the callback may get the
                // same height more than once.
                onTitleRendered(it.size.height)
            }
        ) {
            Text(
                text = uiState.title,
                modifier = Modifier.padding(top = spacing_S_PLUS),
                style = textStyle.title,
            )
            Text(
                text = uiState.subtitle,
                modifier = Modifier.padding(top = spacing_XXS),
                color = text2,
                style = textStyle.body
            )
        }

        // Named and positional arguments are mixed here, which Kotlin accepts only while each
        // named argument sits in its own position. Reordering ExpandableText's parameters would
        // therefore rebind the trailing values.
        ExpandableText(
            modifier = Modifier.padding(vertical = spacing_S),
            text = uiState.introduction,
            moreText = stringResource(id = R.string.listing_filter_open),
            lessText = stringResource(id = R.string.listing_filter_collapse),
            " ",
            MAX_FC_INTRODUCTION_LINES,
            text1,
            textStyle.body,
            textStyle.label,
            10.dp,
        )
    }
}

@Preview
@Composable
private fun FCHeaderContentPreview() {
    PreviewHelper()

    FCHeaderContent(
        uiState = FCHeaderUiState(subtitle = "1234项"),
        onTitleRendered = {}
    )
}
