/*
 * Draws one feed card: the item's cover on top and, when the title is not blank, a single row with
 * the title and a pop-out icon. The whole card is clickable and passes the same item back to
 * onClick. It also reports its height whenever it is positioned. The two previews show a long
 * title and an empty one.
 */
package com.raldeno.discoveryslice.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.discoveryslice.R
import com.raldeno.pandakit.ui.compose.FeedsCover
import com.raldeno.pandakit.uimodel.ContentFeedsUiState

/**
 * onHeightChange defaults to a no-op, so callers that don't track card height can leave it out;
 * the value it receives is in pixels, not dp.
 */
@Composable
fun DeeplinkFeedsItem(
    item: ContentFeedsUiState,
    onClick: (ContentFeedsUiState) -> Unit,
    onHeightChange: (Int) -> Unit = { }
) {
    // Modifier order matters here: clip comes before background, so the fill is drawn inside the
    // rounded corners, and the click and height hooks cover the full-width card.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(CARD_CORNER))
            .background(fillBg)
            .fillMaxWidth()
            .clickNoIndication { onClick.invoke(item) }
            // Reports the measured height of the whole card
            .onGloballyPositioned { onHeightChange(it.size.height) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        FeedsCover(item)
        // A blank title, whether empty or only whitespace, drops the whole row including the icon,
        // which leaves a card that is just the cover, as the empty-title preview shows.
        if (item.title.isNotBlank()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing_XXS)
                    .padding(start = spacing_XS, end = spacing_XXS),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The lineHeight passed directly to Text below is merged over this style, so the
                // title uses 16.sp rather than the 18.sp set here.
                val style = textStyle.defaultStyle.mergeLineHeightStyle(lineHeight = 18.sp)
                // weight(1f) gives the title whatever width the 18.dp icon leaves, so a long title
                // such as the preview's repeated text is cut to one line with an ellipsis instead
                // of pushing the icon off the row.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = spacing_XS),
                    text = item.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    lineHeight = 16.sp,
                    style = style,
                )
                Icon(
                    modifier = Modifier.size(18.dp),
                    painter = painterResource(id = R.drawable.ic_pop_out),
                    contentDescription = ""
                )

            }
        }
    }
}

/**
 * Preview with a title long enough to overflow and show the ellipsis.
 */
@Preview
@Composable
private fun DeeplinkFeedsItemPreview() {
    DeeplinkFeedsItem(
        ContentFeedsUiState(
            code = "test",
            coverUrl = "",
            aspectRatio = 0.75f,
            title = "Just test title Just test title Just test title Just test title",
            isVideoContent = false,
            liked = false,
            likeCount = 0,
            category = null,
            categoryId = null,
            publishData = null
        ),
        onClick = { }
    )
}

@Preview
@Composable
private fun DeeplinkFeedsItemEmptyTitlePreview() {
    DeeplinkFeedsItem(
        ContentFeedsUiState(
            code = "test",
            coverUrl = "",
            aspectRatio = 0.75f,
            title = "",
            isVideoContent = false,
            liked = false,
            likeCount = 0,
            category = null,
            categoryId = null,
            publishData = null
        ),
        onClick = { }
    )
}
