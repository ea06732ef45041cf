/*
 * Renders a content-feed card made of a cover, a title of up to two lines and a like row, a gray
 * skeleton with the same layout for loading, and the LikedButton row the card reuses.
 * ContentFeedsItem keeps no like state of its own. It shows whatever LikedState the caller passes
 * in. When the like row is toggled, it builds a DiscoveryReactionData from that state and the
 * item, and the caller must supply a new LikedState, as the preview does. Only the card is
 * clickable, and it also reports its measured height through onIndexSelected.
 */
package com.raldeno.discoveryslice.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.ui.compose.FeedsCover
import com.raldeno.pandakit.ui.compose.debounceToggleable
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.utils.numberKCompatNonNegative

import kotlinx.coroutines.delay

/**
 * Shared by the card's clip and the skeleton's cover placeholder, so both have the same rounded
 * corners.
 */
val CARD_CORNER = 4.dp

@Preview
@Composable
private fun ContentFeedItemPreview() {
    // The preview keeps LikedState in remembered state so that replacing it in the callback
    // recomposes the card.
    var state by remember { mutableStateOf(LikedState(false, 1000)) }
    LaunchedEffect(key1 = Unit) {
        delay(5000)
        state = LikedState(false, 1000)
    }
    val state1 = ContentFeedsUiState(
        "test",
        "",
        0.75f,
        "Just test title",
        true,
        true,
        1000,
        category = null,
        categoryId = null,
        publishData = null,
    )
    ContentFeedsItem(
        item = state1,
        likedState = state,
        onClick = {},
        onClickLikedBtn = { data ->
            val newCount = if (data.isLiked) data.count + 1 else data.count - 1
            state = LikedState(data.isLiked, newCount)
        }
    )
}

@Composable
fun ContentFeedsItem(
    item: ContentFeedsUiState,
    likedState: LikedState,
    onClick: (ContentFeedsUiState) -> Unit,
    onIndexSelected: (Int) -> Unit = {},
    onClickLikedBtn: (DiscoveryReactionData) -> Unit,
) {
    // The clip comes before the background, so the fill is drawn inside the rounded shape. A click
    // anywhere on the card passes the whole item to onClick.
    val modifier = Modifier
        .clip(RoundedCornerShape(CARD_CORNER))
        .background(fillBg)
        .fillMaxWidth()
        .clickNoIndication { onClick(item) }
    // The callback receives the laid-out height in pixels, not an index, and runs each time the
    // column's position is reported, which can be more than once.
    Column(modifier.onGloballyPositioned { onIndexSelected(it.size.height) }) {
        FeedsCover(item)
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing_XS_PLUS)
                .padding(horizontal = spacing_XS_PLUS),
            text = item.title,
            lineHeight = 22.sp,
            style = textStyle.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // The toggle is keyed on the current liked flag. Its Boolean is forwarded as isLiked, but
        // count is the unchanged likedCount, so the receiver must adjust the count itself.
        LikedButton(
            modifier = Modifier
                .padding(top = spacing_XS_PLUS)
                .padding(horizontal = spacing_XS_PLUS)
                .debounceToggleable(likedState.liked) { liked ->
                    onClickLikedBtn(
                        DiscoveryReactionData(
                            code = item.code,
                            isLiked = liked,
                            count = likedState.likedCount,
                            title = item.title,
                            sourceType = DiscoverySourceType.CONTENT_FEEDS,
                            coverUrl = item.coverUrl
                        )
                    )
                },
            iconModifier = Modifier.size(20.dp),
            textStyle = LatinStyle.S,
            likedState = likedState,
        )
        HorizontalSpacer(spacing_S_PLUS)
    }
}

/**
 * Shows fill6 blocks sized like the card: a cover, a full title line and a shorter second line,
 * then a square icon beside a count bar. It takes the caller's modifier first, so outer sizing
 * applies before the background and the bottom padding.
 */
@Composable
fun ContentFeedsItemSkeleton(modifier: Modifier = Modifier) {
    Column(
        modifier
            .background(fillBg)
            .padding(bottom = spacing_S_PLUS)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio sets height as width divided by the ratio, so with a ratio below 1 the
        // placeholder is taller than it is wide.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(CARD_CORNER))
                .aspectRatio(0.7478992f)
                .background(fill6)
        )
        HorizontalSpacer(spacing_XS_PLUS + spacing_XXXS)
        // Padding comes after fillMaxWidth and before the background, so the gray bar is inset by
        // spacing_XS_PLUS on each side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_XS_PLUS)
                .height(16.dp)
                .background(fill6)
        )
        HorizontalSpacer(spacing_XS_PLUS)
        // Width is 70% of the column, and the horizontal padding is taken from that before the
        // background is drawn, so this line looks shorter than the one above.
        Box(
            modifier = Modifier
                .fillMaxWidth(.7f)
                .padding(horizontal = spacing_XS_PLUS)
                .height(16.dp)
                .background(fill6)
        )
        HorizontalSpacer(spacing_XS_PLUS + spacing_XXXS)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_XS_PLUS)
                .height(18.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The box fills the row's fixed 18.dp height, and aspectRatio 1 then makes it an 18.dp
            // square.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.0f)
                    .background(fill6)
            )
            Box(
                modifier = Modifier
                    .size(width = 36.dp, height = 16.dp)
                    .background(fill6)
            )
        }
    }
}

@Preview
@Composable
fun ContentFeedsItemSkeletonPreview() {
    ContentFeedsItemSkeleton(Modifier.fillMaxWidth())
}

/**
 * Draws the liked or unliked icon next to the like count. The defaults give a small icon and XS
 * text, and the card overrides them with a 20.dp icon and LatinStyle.S.
 */
@Composable
fun LikedButton(
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier.size(icon_Size_XXS),
    iconTint: Color = fill1,
    textStyle: TextStyle = LatinStyle.XS,
    textColor: Color = Color.Unspecified,
    likedState: LikedState,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // The drawable is picked again on every recomposition from likedState.liked, so the icon
        // always matches the state it was given.
        val id = if (likedState.liked) R.drawable.ic_like_on else R.drawable.ic_like_off
        Icon(painterResource(id), "", modifier = iconModifier, tint = iconTint)
        // The count is formatted by numberKCompatNonNegative and kept to one line with an
        // ellipsis.
        Text(
            modifier = Modifier.padding(start = spacing_XXS),
            text = likedState.likedCount.numberKCompatNonNegative,
            color = textColor,
            style = textStyle,
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
    }

}
