/*
 * Renders a billboard section: a title row with a chevron, above a draggable horizontal grid of
 * cards, each showing a name and up to four images in two rows of two. BillboardView passes the
 * same click, impression and resetKey callbacks down to every level. Reported indexes follow one
 * scheme: 0 is the title, 99999 is the grid as a whole, and each card reports its grid position
 * plus one. While uiState.isLoading is true, scrolling and card clicks are disabled and
 * placeholders stand in for content.
 */
package com.raldeno.homeslice.views.billboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.draggable.DraggableGrid
import com.raldeno.appkit.ui.views.draggable.DraggableRowUiState
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.BillboardItem
import com.raldeno.homeslice.models.BillboardUiState
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.ui.compose.TextWithPlaceholder
import com.raldeno.pandakit.utils.rememberAndSaveLazyGridState
import com.google.accompanist.placeholder.placeholder

private val IMAGE_SIZE = 78.dp
private val BILLBOARD_ITEM_HEIGHT = 240.dp
private val BILLBOARD_ITEM_WIDTH = 186.dp
/**
 * Images per card row; row r shows list positions r*2 and r*2+1, so the two rows cover positions 0
 * to 3.
 */
private const val ROW_ITEM_COUNT = 2

/**
 * Root composable: stacks the title row over the card grid and passes its callbacks to both
 * unchanged.
 */
@Composable
fun BillboardView(
    modifier: Modifier,
    uiState: BillboardUiState,
    resetKey: () -> Any,
    onElementClicked: ((index: Int, item: BillboardItem?) -> Unit),
    onElementImpressed: ((index: Int) -> Unit)
) {

    // Vertical padding is the sum of two spacing tokens, applied on top of the caller's modifier.
    Column(
        modifier = modifier.padding(vertical = spacing_S_PLUS + spacing_XXXS),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BillboardTitleView(
            title = uiState.title,
            deepLink = uiState.deepLink,
            resetKey = resetKey,
            onElementClicked = onElementClicked,
            onElementImpressed = onElementImpressed
        )

        BillboardContentView(
            uiState = uiState,
            resetKey = resetKey,
            onElementClicked = onElementClicked,
            onElementImpressed = onElementImpressed
        )
    }
}

/**
 * Whole-row title: a click anywhere on the row opens the section's deep link, and the row's
 * visibility counts as the title impression.
 */
@Composable
fun BillboardTitleView(
    title: String,
    deepLink: String?,
    resetKey: () -> Any,
    onElementClicked: ((index: Int, item: BillboardItem?) -> Unit),
    onElementImpressed: ((index: Int) -> Unit)
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing_S_PLUS, end = 0.dp, top = 0.dp, bottom = spacing_S_PLUS)
            .clickNoIndication {
                // The deep link is parsed only when it is non-null; the click is reported in
                // either case, always as index 0 with a null item.
                deepLink?.let { it.parseDeepLink() }
                onElementClicked(0, null)
            }
            .onMoreThanHalfVisible(keyProvider = resetKey) {
                onElementImpressed(0)
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = textStyle.M_Bold,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_small),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = spacing_S_PLUS, vertical = 0.dp),
            tint = fill1
        )
    }
}

@Composable
fun BillboardContentView(
    uiState: BillboardUiState,
    resetKey: () -> Any,
    onElementClicked: ((index: Int, item: BillboardItem?) -> Unit),
    onElementImpressed: ((index: Int) -> Unit)
) {
    // The grid state comes from rememberAndSaveLazyGridState, given the whole uiState, and is
    // passed to DraggableGrid below.
    val state = rememberAndSaveLazyGridState(uiState)
    // The grid is 240dp high, so cards filling its height are that tall; onTrigger parses the
    // section deep link and reports a click as index 99999 with no item, like the title row but
    // with the grid's index.
    DraggableGrid(
        modifier = Modifier.height(BILLBOARD_ITEM_HEIGHT),
        Modifier.onMoreThanHalfVisible(keyProvider = resetKey) {
            // 99999 marks the grid as a whole, apart from the title (0) and the cards (1 and up).
            onElementImpressed(99999)
        },
        contentPadding = PaddingValues(start = spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_S),
        uiState = DraggableRowUiState(
            list = uiState.items,
            indicatorUiState = uiState.indicator,
            onTrigger = {
                uiState.deepLink?.let { it.parseDeepLink() }
                onElementClicked(99999, null)
            }),
        state = state,
        userScrollEnabled = !uiState.isLoading
    ) { item: BillboardItem, index ->
        BillboardItemView(
            modifier = Modifier
                .clickNoIndication {
                    // Clicks are dropped while loading; the index is shifted by one so it cannot
                    // collide with the title, e.g. the card at grid position 2 reports 3.
                    if (!uiState.isLoading) onElementClicked(index + 1, item)
                }
                .onMoreThanHalfVisible(keyProvider = resetKey) {
                    // Impressions are not gated on loading, so placeholder cards also report their
                    // shifted index.
                    onElementImpressed(index + 1)
                },
            item = item,
            isLoading = uiState.isLoading
        )
    }
}

/**
 * One card: fixed 186dp wide, filling the grid's height, with a small shadow drawn by
 * ColoredShadowBox around the background.
 */
@Composable
fun BillboardItemView(modifier: Modifier, item: BillboardItem, isLoading: Boolean = false) {
    ColoredShadowBox(
        modifier = modifier
            .fillMaxHeight()
            .width(BILLBOARD_ITEM_WIDTH)
            .background(fillBg), shadowStyle = ShadowStyle.SMALL,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = spacing_S,
                    end = spacing_S,
                    top = spacing_S,
                    bottom = spacing_S_PLUS
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.ic_billboard_top),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = spacing_XXS, vertical = 0.dp)
                    .height(15.dp)
                    .placeholder(visible = isLoading, color = fill6)
            )
            // The small gap under the header appears only once loaded, so placeholder cards sit
            // slightly tighter.
            if (!isLoading) {
                HorizontalSpacer(height = spacing_XXXS)
            }
            TextWithPlaceholder(
                text = item.displayName,
                style = textStyle.S_Bold,
                size = if (isLoading) DpSize(92.dp, 15.dp) else null,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .defaultMinSize(minHeight = 23.dp)
                    .padding(horizontal = spacing_XXS, vertical = 0.dp),
            )
            HorizontalSpacer(height = spacing_S)

            // A null image list becomes empty, so both rows draw only their middle spacer; the
            // second row reads positions 2 and 3.
            BillboardIemRow(item.imageList.orEmpty(), 0)
            HorizontalSpacer(height = spacing_XS)
            BillboardIemRow(item.imageList.orEmpty(), 1)
        }
    }
}


/**
 * Row at the given index shows list positions index*2 and index*2+1 when they exist. With three
 * images, row 1 shows only position 2; the spacer between the slots is always drawn.
 */
@Composable
fun BillboardIemRow(imageList: List<String>, index: Int) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // First
        val indexOfFirstImage = index * ROW_ITEM_COUNT + 0
        imageList.getOrNull(indexOfFirstImage)?.let { imageUrl ->
            BillboardImageView(imageUrl)
        }

        VerticalSpacer(width = spacing_XS)

        // Second
        val indexOfSecondImage = index * ROW_ITEM_COUNT + 1
        imageList.getOrNull(indexOfSecondImage)?.let { imageUrl ->
            BillboardImageView(imageUrl)
        }
    }
}

@Composable
fun BillboardImageView(url: String) {

    // Keying on the url ties the box's composition to that url, so a different url starts a fresh
    // image instead of reusing the old one's state.
    key(url) {
        Box(
            modifier = Modifier
                .size(IMAGE_SIZE)
                .padding(spacing_XS)
                .background(fill6),
            contentAlignment = Alignment.TopStart
        ) {
            // A blank url draws no image and leaves only the fill6 square.
            if (url.isNotBlank()) {
                GlideAsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(fillBg),
                    model = url,
                    colorFilter = ColorFilter.tint(fillBg, BlendMode.Modulate)
                )
            }
        }
    }
}
