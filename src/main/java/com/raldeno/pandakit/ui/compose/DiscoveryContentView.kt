/*
 * Draws one discovery feed card as a full-width column: a cover image, a fixed-size discovery logo
 * badge, and a title of at most two lines. DiscoveryContentView lays out the column and makes all
 * of it clickable, handing back the same uiState it was given. FeedsCover draws the cover from
 * uiState's URL and aspect ratio, and overlays a player icon only when uiState.isClickable is
 * true.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.uimodel.ContentFeedsUiState

/**
 * The logo badge keeps this fixed 70 by 22 dp size whatever the card width. Its inner horizontal
 * padding shrinks the drawn logo inside the fill6 background.
 */
private val DISCOVERY_ICON_WIDTH = 70.dp
private val DISCOVERY_ICON_HEIGHT = 22.dp

@Composable
fun DiscoveryContentView(
    modifier: Modifier = Modifier,
    uiState: ContentFeedsUiState,
    onClick: (ContentFeedsUiState) -> Unit
) {
    // The click modifier comes before the bottom padding, so the spacing_M gap under the title
    // also responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickNoIndication { onClick(uiState) }
            .padding(bottom = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passing fill6 overrides FeedsCover's fill5 default, so the cover's fill box matches the
        // logo badge background. The title below is tagged for automation and ends in an ellipsis
        // after two lines.
        FeedsCover(uiState = uiState, fill = fill6)
        // Discovery logo
        Image(
            painter = painterResource(id = R.drawable.ic_discovery),
            contentDescription = null,
            modifier = Modifier
                .padding(top = spacing_XS_PLUS)
                .padding(horizontal = spacing_S)
                .size(width = DISCOVERY_ICON_WIDTH, height = DISCOVERY_ICON_HEIGHT)
                .background(
                    color = fill6,
                    shape = RoundedCornerShape(spacing_XXXS)
                )
                .padding(horizontal = spacing_XS_PLUS)
        )
        // Discovery content title
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing_XS)
                .padding(horizontal = spacing_S)
                .setContentDesc(PandaKitContentDescription.TV_DISCOVERY_CONTENT_TITLE.value),
            text = uiState.title,
            style = textStyle.title,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * The fill colour defaults to fill5 when callers leave it out.
 */
@Composable
fun FeedsCover(uiState: ContentFeedsUiState, fill: Color = fill5) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The height comes from the width: a 360 dp wide card with aspectRatio 1.5 gets a 240 dp
        // tall image. Compose's aspectRatio rejects ratios of zero or below. Crop fills that box
        // and cuts off the overflow. The content slot gets a full-size box in the fill colour.
        GlideAsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(uiState.aspectRatio),
            model = uiState.coverUrl,
            contentScale = ContentScale.Crop,
            content = {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(fill)
                )
            }
        )
        // The player icon appears only for clickable items, drawn over the cover's bottom-start
        // corner and inset by spacing_S.
        if (uiState.isClickable) {
            // A null contentDescription makes the icon decorative for accessibility.
            Image(
                modifier = Modifier
                    .padding(start = spacing_S, bottom = spacing_S)
                    .align(Alignment.BottomStart)
                    .size(icon_Size_XS),
                painter = painterResource(id = R.drawable.ic_player_icon),
                contentDescription = null
            )
        }
    }
}
