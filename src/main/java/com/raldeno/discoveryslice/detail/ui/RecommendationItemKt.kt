/*
 * Renders one recommendation row as a fixed-width cover on the left and a text-and-like column on
 * its right, laid out with ConstraintLayout. The cover loads the item's cover URL through
 * GlideAsyncImage, cropped into a rounded box, and adds a white player icon when the item is video
 * content. The column shows category, title and a LikedButton. The row keeps no state of its own:
 * the caller supplies the current LikedState and receives a DiscoveryReactionData through the
 * callback when the button is toggled.
 */
package com.raldeno.discoveryslice.detail.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.common.ui.CARD_CORNER
import com.raldeno.discoveryslice.common.ui.LikedButton
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.ui.compose.debounceToggleable

/**
 * Kept as a plain Int and turned into dp where it is used. Through the cover's 0.8 aspect ratio it
 * also fixes the cover height, which sets the height of the whole row.
 */
private const val COVER_WIDTH = 160

/**
 * Titles that need more lines than this are cut and end in an ellipsis.
 */
private const val MAX_TITLE_LINE_COUNT = 4


/**
 * Reads item and likedState without changing them. A toggle only calls likeBtnOnClick, so the
 * shown liked state changes only when the caller passes a new likedState.
 */
@Composable
fun RecommendationItem(
    modifier: Modifier = Modifier,
    item: RecommendationUiModel,
    likedState: LikedState,
    likeBtnOnClick: ((DiscoveryReactionData) -> Unit),
) {
    ConstraintLayout(modifier = modifier) {
        // The cover is pinned to the parent's top-start. The info column is placed relative to the
        // cover, so the cover must be given its constraints first.
        val (cover, infoBox) = createRefs()

        Box(
            modifier = Modifier
                .constrainAs(cover) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .width(COVER_WIDTH.dp)
                .aspectRatio(0.8f) // width : height = 160 : 200
                .clip(RoundedCornerShape(CARD_CORNER))
                .background(fill6),
        ) {
            // This box fills the whole cover so the cropped image covers the rounded area. The
            // player icon comes after it in the same box, so it is drawn on top of the image.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                GlideAsyncImage(
                    modifier = Modifier.fillMaxSize(),
                    model = item.coverUrl,
                    contentScale = ContentScale.Crop,
                )
            }

            // The icon is inset spacing_S from the bottom-left corner. It has no content
            // description.
            if (item.isVideoContent) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_player_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = spacing_S, bottom = spacing_S)
                        .align(Alignment.BottomStart)
                        .size(icon_Size_XS),
                    tint = Color.White,
                )
            }
        }

        Column(
            modifier = Modifier.constrainAs(infoBox) {
                start.linkTo(cover.end, margin = spacing_S_PLUS)
                end.linkTo(parent.end)
                top.linkTo(cover.top)
                bottom.linkTo(cover.bottom)

                // Together with the links above, this sizes the column to the width left after the
                // 160 dp cover and the spacing_S_PLUS margin, and to exactly the cover's height.
                // Content taller than the cover is clipped to that height.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XS_PLUS),
                text = item.category,
                lineHeight = 18.sp,
                style = textStyle.M_Bold,
            )

            // The title uses LatinStyle, while the category above uses textStyle. The explicit
            // fontSize and lineHeight set here take precedence over the values in the style.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XS_PLUS),
                text = item.title,
                fontSize = 14.sp,
                lineHeight = 22.sp,
                style = LatinStyle.M_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_TITLE_LINE_COUNT,
            )

            // The reaction sent to the caller carries the item's code, title and cover URL and the
            // value given to onValueChange. It also carries the likedCount as it stands in
            // likedState when clicked, and is always tagged CONTENT_FEEDS.
            LikedButton(modifier = Modifier
                .padding(top = spacing_S_PLUS)
                .debounceToggleable(value = likedState.liked, onValueChange = {
                    likeBtnOnClick.invoke(
                        DiscoveryReactionData(
                            item.code,
                            it,
                            likedState.likedCount,
                            item.title,
                            DiscoverySourceType.CONTENT_FEEDS,
                            item.coverUrl
                        )
                    )
                }),
                likedState = likedState)
        }
    }
}

/**
 * Shows a video item that is already liked, with a no-op callback, so the player icon and the
 * liked button both appear.
 */
@Composable
@Preview
fun RecommendationItemPreview() {
    RecommendationItem(
        item = RecommendationUiModel(
            "test",
            "test-url",
            "【造型灵感】造型师香港团队推荐 “爱的进行式”",
            true,
            "造型研究所",
            "",
            "2022年4月1日",
            1,
            true,
        ),
        likedState = LikedState(true, 1),
        likeBtnOnClick = {}
    )
}
