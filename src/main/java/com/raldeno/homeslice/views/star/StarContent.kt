/*
 * Draws a star recommendation module: a background image and a logo image stacked under a column
 * that holds the header text, a StarCard list and a call-to-action bar. StarContent hands the same
 * uiState to the private HeaderContent and CTAContent, and it sends each click to one of the
 * caller's lambdas. Impressions go to analytic_onStarModuleImpressed with a position number: 1 for
 * the header, zero-based card index plus 2 for a selected card, and 99999 for the CTA. The header
 * and the CTA pass the same resetKey lambda as the key provider for their visibility checks.
 */
package com.raldeno.homeslice.views.star

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.models.StarUiState
import com.raldeno.pandakit.ui.compose.StarCard
import com.raldeno.pandakit.uimodel.StarCardUiState

/**
 * The header texts are sized to this fraction of the column's width, so with a 300dp column each
 * line gets 195dp and wraps or ellipsizes within that.
 */
private const val TEXT_WIDTH_RATIO = 0.65f

@Composable
fun StarContent(
    uiState: StarUiState,
    resetKey: () -> Any?,
    headerClick: () -> Unit,
    ctaClick: () -> Unit,
    cardClick: (metaData: String?) -> Unit,
    showIncomingCall: () -> Unit
) {
    // This outer box fixes the module's height from its width through aspectRatio, and it clips
    // every child to 4dp rounded corners. When more than half of the box is visible,
    // showIncomingCall is called.
    Box(
        modifier = Modifier
            .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS)
            .fillMaxWidth()
            .aspectRatio(0.93972605f)
            .clip(RoundedCornerShape(4.dp))
            .onMoreThanHalfVisible(
                onMoreThanHalfVisible = showIncomingCall
            )
    ) {
        // run lets bgImage and logoImage be read straight from uiState. The two images are drawn
        // in this order, so the logo is painted over the background.
        uiState.run {
            GlideAsyncImage(
                model = bgImage,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )

            GlideAsyncImage(
                model = logoImage,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            ) {
            }
        }

        // The column comes after the images inside the Box, so its content is drawn on top of both
        // images.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing_S_PLUS),
            verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
        ) {
            // weight(1f) gives the header all the height that the card list and the CTA leave
            // free, which pushes those two to the bottom of the module.
            HeaderContent(
                modifier = Modifier.weight(1f),
                uiState = uiState,
                onRender = resetKey,
                onClick = headerClick
            )

            StarCard(
                cards = uiState.cards,
                cardClick = cardClick,
                onSelected = { index ->
                    analytic_onStarModuleImpressed(index + 2, uiState)
                }
            )

            CTAContent(
                uiState = uiState,
                onRender = resetKey,
                onClick = ctaClick
            )
        }
    }
}

@Composable
private fun HeaderContent(
    modifier: Modifier,
    uiState: StarUiState,
    onRender: () -> Any?,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clickNoIndication(onClick = onClick)
            .fillMaxWidth()
            .padding(top = spacing_S_PLUS + spacing_S_PLUS + spacing_XXS)
            .onMoreThanHalfVisible(
                keyProvider = onRender,
                onMoreThanHalfVisible = {
                    analytic_onStarModuleImpressed(1, uiState)
                }
            ),
        verticalArrangement = Arrangement.spacedBy(spacing_XXS)
    ) {
        uiState.run {
            // Each text is emitted only when its value is non-null, and a missing one takes no row
            // and no spacedBy gap.
            title?.let {
                // offset moves the text right by spacing_S_PLUS without changing its measured
                // width, so the 65% width still counts from the column's left edge.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(TEXT_WIDTH_RATIO)
                        .offset(x = spacing_S_PLUS),
                    text = it,
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = textStyle.title
                )
            }

            subTitle?.let {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(TEXT_WIDTH_RATIO)
                        .offset(x = spacing_S_PLUS),
                    text = it,
                    color = subTitleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.subtitle
                )
            }


            description?.let {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(TEXT_WIDTH_RATIO)
                        .offset(x = spacing_S_PLUS),
                    text = it,
                    color = descriptionColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.caption
                )
            }
        }
    }
}


@Composable
private fun CTAContent(
    uiState: StarUiState,
    onRender: () -> Any?,
    onClick: () -> Unit
) {
    // padding comes before background and clickNoIndication, so both the filled rounded background
    // and the tap area sit inside the horizontal inset.
    Box(
        modifier = Modifier
            .padding(horizontal = spacing_S_PLUS)
            .fillMaxWidth()
            .height(42.dp)
            .background(fillBg, RoundedCornerShape(4.dp))
            .clickNoIndication(onClick = onClick)
            .onMoreThanHalfVisible(
                keyProvider = onRender,
                onMoreThanHalfVisible = {
                    // The CTA is reported with a fixed position
                    analytic_onStarModuleImpressed(99999, uiState)
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = uiState.ctaLabel,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.button
        )
    }
}

@Preview
@Composable
private fun StarContentPreview() {
    PreviewHelper()
    // The preview builds five cards with MutableList, and each card's title ends in its index from
    // 0 to 4.
    StarContent(
        uiState = StarUiState(
            title = "我是你的\n明星推荐官",
            titleColor = text2,
            subTitle = "@李明",
            subTitleColor = text2,
            description = "示例商城「星荐官」",
            descriptionColor = text2,
            bgImage = "",
            logoImage = "",
            ctaLabel = "即刻进入明星甄选专区",
            ctaDeepLink = null,
            cards = MutableList(5) {
                StarCardUiState(
                    title = "穿搭秘籍 | 装置艺术感\n穿搭推荐精选$it",
                    image = "",
                    deepLink = null,
                )
            },
            genderType = GenderType.MAN,
            deepLink = null,
        ),
        resetKey = {},
        headerClick = {},
        ctaClick = {},
        cardClick = {},
        showIncomingCall = {}
    )
}

/**
 * Callers pass the module position as index, using 1, card index plus 2, or 99999, together with
 * the uiState being shown.
 */
private fun analytic_onStarModuleImpressed(
    index: Int,
    uiState: StarUiState,
) {
    // HomeFragmentAspect.onStarImpressed records the impression after this runs.
}
