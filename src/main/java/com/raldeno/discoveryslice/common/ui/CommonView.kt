/*
 * Shared composables for the detail page: an error page whose button either goes back or retries
 * depending on the message, a read-more label, and a hashtag chip. TagChip takes its palette from
 * DetailTagColor.forDarkMode. On click it runs the caller's callback first, then the private
 * onClickHashtag, which navigates to the tag listing and reports the click to DetailAspect even
 * when navigation throws.
 */
package com.raldeno.discoveryslice.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.common.data.DetailTagColor
import com.raldeno.pandakit.ui.compose.ErrorPage

@Composable
fun DetailErrorPage(message: String, showBack: Boolean = false, onClickBack: () -> Unit, refresh: () -> Unit) {
    // Only the exact localized delete text selects onClickBack with the exceptionpage label; any
    // other message, including an empty one, gets refresh with the retry label.
    val (backAction, btnLabel) = if (message == localizedString(R.string.discovery_detailpage_exception_delete)) {
        onClickBack to R.string.pandakit_discovery_detailpage_exceptionpage
    } else {
        refresh to R.string.appkit_retry
    }
    ErrorPage(
        message = message,
        buttonText = localizedString(btnLabel),
        onClickBtn = backAction
    )
}

@Composable
fun ReadMoreContent(modifier: Modifier) {
    Text(
        modifier = modifier,
        text = stringResource(id = R.string.discovery_detailpage_content_readmore),
        style = textStyle.readMoreStyle(),
    )
}

@Composable
fun TagChip(
    tag: String,
    darkMode: Boolean = false,
    columnIndex: Int,
    rowIndex: Int,
    onClick: () -> Unit = {}
) {
    // The palette is picked on each call from darkMode: bgColor fills the chip, flagColor colors
    // the "#" and textColor colors the tag.
    val stateColor = DetailTagColor.forDarkMode(darkMode)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clip(RoundedCornerShape(17.dp))
            .background(stateColor.bgColor)
            .padding(horizontal = spacing_S, vertical = spacing_XS_PLUS)
            .clickNoIndication(
                onClick = remember(onClick, tag, columnIndex, rowIndex) {
                    {
                        onClick()
                        onClickHashtag(tag, columnIndex, rowIndex)
                    }
                }
            )
    ) {
        Text(text = "#", style = textStyle.label, color = stateColor.flagColor)
        VerticalSpacer(width = spacing_XXS)
        // Limited to one line; the long tag in the first preview exercises the ellipsis.
        Text(
            text = tag,
            style = textStyle.caption,
            color = stateColor.textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
@Preview
private fun TagChipPreview() {
    TagChip("造型师推荐造型师推荐造型师推荐", columnIndex = 0, rowIndex = 0)
}

@Composable
@Preview
private fun TagChipPreviewDark() {
    TagChip("造型师推荐", darkMode = true, columnIndex = 0, rowIndex = 0)
}

private fun onClickHashtag(tag: String, columnIndex: Int, rowIndex: Int) {
    // The finally block sends the hashtag event even when navigation throws; the exception still
    // propagates to the click handler.
    try {
        navigateToListing(tag, true)
    } finally {
        DetailAspect.aspectOf().onHashtagClicked(tag, columnIndex, rowIndex)
    }
}
