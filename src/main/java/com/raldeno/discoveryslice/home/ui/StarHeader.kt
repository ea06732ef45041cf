/*
 * Draws a header card over a cropped background image, with an avatar in a gradient ring, a title
 * block and a horizontal strip of cards, all inside a box of fixed aspect ratio. The measured
 * pixel heights of the title block and the card strip are kept in remembered state. They are
 * combined with headerOffset to decide whether an impression is reported, using position 1 for the
 * title block and card index plus 2 for cards. getUiState turns a HeaderWidget into the
 * StarHeaderUiState this composable renders, and returns null when there are no items.
 */
package com.raldeno.discoveryslice.home.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appservice.content.BWAsset
import com.raldeno.discoveryslice.common.data.HeaderWidget
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.StarCard
import com.raldeno.pandakit.uimodel.StarCardUiState

import kotlin.math.roundToInt

/**
 * Preview with sample text, empty image URLs and five sample cards; the callbacks do nothing and
 * headerOffset always returns 0, so every offset check in the preview passes.
 */
@Preview
@Composable
fun StarHeaderPreview() {
    Row(

    ) {
        StarHeader(
            StarHeaderUiState(
                "XXX",
                "示例品牌 | 时尚星荐官",
                "欢迎来到我的灵感空间，这里有我专门为你推荐的灵感造型~",
                "",
                "",
                "",
                List(5) {
                    StarCardUiState(
                        "穿搭秘籍 | 装置艺术感\n穿搭推荐精选$it",
                        "",
                        null
                    )
                }
            ),
            { 0 },
            {},
            {},
            {}
        )
    }
}
/**
 * headerOffset is called only inside the impression checks, not during composition, so each check
 * uses the offset current at the moment it runs.
 */
@Suppress("LongParameterList")
@Composable
fun StarHeader(
    uiState: StarHeaderUiState,
    headerOffset: () -> Int,
    onElementImpressed: (offset: Int) -> Unit,
    onClickCard: (dp: String) -> Unit,
    onClickBgImage: (dp: String)-> Unit
) {
    // Width divided by height for the whole header, so the box height follows from the width left
    // after horizontal padding.
    val aspectRatio = 1.7910448f
    // Pixel height of the title block from onSizeChanged; it stays 0 until the first layout, so a
    // check before then uses a border of titleExpose alone.
    var titleHeight: Int by remember {
        mutableStateOf(0)
    }
    // Pixel height of the card strip, also 0 until measured; only card impressions depend on it.
    var cardsHeight: Int by remember {
        mutableStateOf(0)
    }
    // Converts the Column's top padding plus one extra small spacing into whole pixels, so it can
    // be added to measured pixel heights.
    val titleExpose = with(LocalDensity.current) {
        (spacing_XS_PLUS + spacing_XXS).toPx().roundToInt()
    }
    // The clip comes last, so both the background image and the content laid over it are cut to
    // the rounded corners.
    Box(
        modifier = Modifier
            .padding(horizontal = spacing_XS)
            .padding(top = spacing_XXS, bottom = 10.dp)
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        GlideAsyncImage(
            model = uiState.bgImageUrl,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing_XS_PLUS),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title block's full width is the click target for the header deep link and also
            // the area measured for impressions; BoxWithConstraints supplies maxWidth for the text
            // column.
            BoxWithConstraints(
                Modifier
                    .fillMaxWidth()
                    .debounceClickable {
                        // A null ctaDeepLink is passed on as an empty string.
                        onClickBgImage(uiState.ctaDeepLink.orEmpty())
                    }
                    .onSizeChanged {
                        titleHeight = it.height
                    }
                    .onMoreThanHalfVisible {
                        // Example: if titleExpose were 40 px and the title block were 200 px tall,
                        // the border is 140. An offset of 100 reports position 1, while 150 or any
                        // negative offset reports nothing.
                        val exposeBorder = titleExpose + titleHeight / 2
                        val offset = headerOffset()
                        if (offset in 0..exposeBorder) {
                            onElementImpressed.invoke(1)
                        }
                    }
            ) {
                // The text column takes half of the title block's width.
                val contentWidth = maxWidth / 2
                Row(
                    modifier = Modifier
                        .padding(horizontal = spacing_XS_PLUS)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The outer padding keeps the ring away from its neighbours, and the padding
                    // on the image leaves a gap between the ring and the picture.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .padding(spacing_XXXS)
                            .border(2.dp, borderBrush, CircleShape),
                        contentAlignment = Alignment.TopStart
                    ) {
                        GlideAsyncImage(
                            model = uiState.avatarUrl,
                            modifier = Modifier
                                .padding(spacing_XXS)
                                .size(60.dp)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }

                    com.raldeno.appkit.ui.compose.view.VerticalSpacer(spacing_XS_PLUS)

                    Column(
                        modifier = Modifier
                            .padding(vertical = spacing_XXS)
                            .width(contentWidth),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Title and subtitle are each cut to one line with an ellipsis; the
                        // description below gets two lines.
                        Text(
                            text = uiState.title,
                            style = textStyle.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = uiState.subtitle,
                            color = Color(0xFF848484),
                            style = textStyle.subtitle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        com.raldeno.appkit.ui.compose.view.HorizontalSpacer(spacing_XXXS)
                        Text(
                            text = uiState.description,
                            modifier = Modifier.graphicsLayer { alpha = 0.8f },
                            style = textStyle.body,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }
            // weight(1f) gives the card strip whatever height the header box has left below the
            // title block; each card fills that height and is about 1.33 times as wide as it is
            // tall.
            StarCard(
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .weight(1f)
                    .onSizeChanged {
                        cardsHeight = it.height
                    },
                cards = uiState.cards,
                contentPadding = PaddingValues(horizontal = spacing_XS_PLUS),
                cardModifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.3333334f),
                onSelected = { index ->
                    val exposeBorder = titleExpose + titleHeight + cardsHeight / 2
                    val offset = headerOffset()
                    if (offset in 0..exposeBorder) {
                        // The card threshold sits lower than the title's: titleExpose plus the
                        // whole title height plus half the strip height. The index is shifted by 2
                        // so that position 1 stays with the title block.
                        onElementImpressed.invoke(index + 2)
                    }
                },
                cardClick = onClickCard

            )
        }
    }
}

/**
 * Built on first use and shared by every header, because the gradient does not depend on size or
 * state.
 */
private val borderBrush by lazy {
    Brush.linearGradient(listOf(Color.Black, Color(0xB3767676)))
}

/**
 * Returns null when items is null or empty; otherwise any null text or URL becomes an empty string
 * in the result.
 */
fun HeaderWidget.getUiState(): StarHeaderUiState? {
    if (items.isNullOrEmpty()) {
        return null
    }
    val avatarMedia: BWMedia? = this.avatar
    val mediaImages = this.media?.image
    // Both URLs ask for the LG source; a missing avatar, image or media leaves the URL null, and
    // it later becomes empty.
    val avatarUrl = avatarMedia?.image?.getSource(BWAsset.Size.LG)
    val bgImageUrl = mediaImages?.getSource(BWAsset.Size.LG)
    // Makes one card per item in the same order and keeps each item's deep link as given; a null
    // title becomes an empty string.
    val cards: List<StarCardUiState> = items.map {
        StarCardUiState(
            image = it.media.getDefaultImage(),
            title = it.title ?: "",
            deepLink = it.deepLink
        )
    }
    return StarHeaderUiState(
        title = this.title ?: "",
        subtitle = this.subtitle ?: "",
        description = this.description ?: "",
        avatarUrl = avatarUrl ?: "",
        bgImageUrl = bgImageUrl ?: "",
        ctaDeepLink = this.deepLink ?: "",
        cards = cards
    )
}
