/*
 * Draws the affiliate promotion screen in Jetpack Compose from an AffiliatePromotionUiState, in a
 * filled layout and an empty-state layout. Both layouts put a NavBar at the top and a
 * PromotionBottomView button at the bottom. The NavBar background fades from translucent black to
 * white. The empty layout also draws PromotionHeaderImage behind a header title and a shadowed
 * placeholder card. Callers add 44 to the top inset before passing it to the header pieces, so the
 * image height and the title's top padding come from the same number. PromotionItemHeader and
 * PromotionItemView draw single coupon rows from the Header and Item values they are given.
 */
package com.raldeno.accountslice.views.affiliate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.AffiliatePromotionUiState
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.ui.views.shadow.drawColoredShadow
import com.raldeno.pandakit.ui.compose.NavBar

/**
 * Width-to-height ratio passed to aspectRatio in PromotionHeaderImage. It comes after fillMaxWidth
 * and a fixed height in the same modifier chain, so check any change here against those two.
 */
private const val IMAGE_HEADER_RATIO = 1.768868f

/**
 * Corner radius shared by the empty card's clip and the colored shadow drawn behind it. Both use
 * the same value so the shadow outline follows the card's corners.
 */
private val BORDER_RADIUS_LIST = 10.dp
/**
 * Fixed part of the header image height, to which PromotionHeaderImage adds the offset it
 * receives. For example, an offset of 68 gives 68dp + 124dp = 192dp.
 */
private val HEIGHT_PROMOTION_HEADER = 124.dp

@Preview
@Composable
fun AffiliatePromotionEmptyPreView() {
    PreviewHelper()
    // topInset 24 becomes 68 inside AffiliatePromotionEmptyView, which gives a 192dp header image
    // in this preview.
    AffiliatePromotionEmptyView(
        modifier = Modifier.background(fillBg),
        uiState = AffiliatePromotionUiState(
            header = AffiliatePromotionUiState.Header(),
            items = emptyList(),
        ),
        topInset = 24,
        clickBack = {},
    )
}

/**
 * 空态
 */
@Composable
fun AffiliatePromotionEmptyView(
    modifier: Modifier = Modifier,
    topInset: Int,
    uiState: AffiliatePromotionUiState,
    clickBack: () -> Unit,
) {
    // The Box layers its children, and the header image is drawn first. Everything in the
    // following Column therefore paints on top of the image.
    Box(modifier = modifier.fillMaxSize()) {
        // The 44 is added here rather than inside PromotionHeaderImage, so the value that function
        // receives as topInset already includes it.
        PromotionHeaderImage(topInset + 44)
        Column(
            modifier = Modifier,
        ) {
            // The NavBar takes the top of the Column, which places PromotionHeaderTitle below it.
            // In this layout the title gets no extra top padding, unlike in PromotionHeader.
            NavBar(
                modifier = Modifier.background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0x73000000),
                            Color.White,
                        )
                    )
                ),
                content = {},
                navIcon = {},
                iconColor = fillBg,
                onBackClick = clickBack,
            )
            // weight(1f) gives this Column all the height left after the NavBar and the bottom
            // button. The card inside can then fillMaxSize into that space without pushing the
            // button off screen.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                PromotionHeaderTitle(header = uiState.header)
                Box(
                    modifier = Modifier
                        .padding(horizontal = spacing_M)
                        .padding(bottom = spacing_M)
                        .drawBehind {
                            // Inside apply, alpha, radius and offset resolve to
                            // ShadowStyle.MEDIUM's values. drawBehind paints the shadow before the
                            // card content is drawn.
                            ShadowStyle.MEDIUM.apply {
                                drawColoredShadow(
                                    color = Color.White,
                                    alpha = alpha,
                                    borderRadius = BORDER_RADIUS_LIST,
                                    shadowRadius = radius,
                                    offset = offset
                                )
                            }
                        }) {
                    // clip comes before background, so the fillBg fill is cut to the rounded
                    // corners. Centering on both axes keeps the icon and message in the middle of
                    // the card at whatever height it gets.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(BORDER_RADIUS_LIST))
                            .background(fillBg),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_coupon),
                            contentDescription = null,
                            modifier = Modifier.size(icon_Size_S),
                            tint = fill3,
                        )
                        Text(
                            text = stringResource(R.string.account_gravity_star_share_coupon_empty),
                            modifier = Modifier.padding(top = spacing_XS_PLUS),
                            style = textStyle.L_Bold
                        )
                    }
                }
            }
            // In the empty layout, the bottom button's click is wired to clickBack, the same
            // callback as the NavBar back action.
            PromotionBottomView(
                uiState = uiState,
                onClick = clickBack,
            )
        }
    }
}

@Preview
@Composable
fun AffiliatePromotionPreView() {
    PreviewHelper()
    AffiliatePromotionView(
        modifier = Modifier.background(fillBg),
        uiState = AffiliatePromotionUiState(
            header = AffiliatePromotionUiState.Header(),
            items = listOf(
                AffiliatePromotionUiState.Item()
            ),
        ),
        clickBack = {},
        clickBottom = {},
    )
}

/**
 * Filled layout. The Spacer takes all free height, which pins the bottom button to the bottom
 * edge. Of uiState, only the values PromotionBottomView reads are used here.
 */
@Composable
fun AffiliatePromotionView(
    modifier: Modifier = Modifier,
    uiState: AffiliatePromotionUiState,
    clickBack: () -> Unit,
    clickBottom: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        NavBar(
            modifier = Modifier.background(
                Brush.verticalGradient(
                    listOf(
                        Color(0x73000000),
                        Color.White,
                    )
                )
            ),
            content = {},
            navIcon = {},
            iconColor = fillBg,
            onBackClick = clickBack,
        )
        Spacer(modifier = Modifier.weight(1f))
        PromotionBottomView(uiState = uiState, onClick = clickBottom)
    }
}

@Composable
fun PromotionBottomView(
    modifier: Modifier = Modifier,
    uiState: AffiliatePromotionUiState,
    onClick: () -> Unit,
) {
    // Modifier order matters here. The outer padding comes before clickNoIndication, so the margin
    // around the button does not take taps. The 9dp vertical padding comes last and lies inside
    // the border or fill. An empty item list gives an outlined button and any items give a filled
    // one, both with 4dp corners.
    Row(
        modifier = modifier
            .padding(bottom = spacing_M)
            .padding(horizontal = spacing_M)
            .clickNoIndication(onClick = onClick)
            .fillMaxWidth()
            .then(
                if (uiState.itemsEmpty)
                    Modifier
                        .border(
                            1.dp,
                            fill1,
                            RoundedCornerShape(4.dp)
                        )
                else
                    Modifier
                        .background(
                            fill1,
                            RoundedCornerShape(4.dp)
                        )
            )
            .padding(vertical = 9.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val shareState = uiState.shareState
        // shareState decides whether the icon shows, the label text and the label color. The icon
        // is tinted fillBg whatever that color is.
        if (shareState.showIcon) {
            Icon(
                painter = painterResource(id = R.drawable.ic_share),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = spacing_XS_PLUS)
                    .size(icon_Size_XS),
                tint = fillBg,
            )
        }
        Text(
            text = stringResource(shareState.stringResId),
            color = shareState.color,
            style = textStyle.M_Bold,
        )
    }
}

@Composable
fun PromotionHeader(
    modifier: Modifier = Modifier,
    topInset: Int,
    header: AffiliatePromotionUiState.Header,
) {
    // The image and title overlap in this Box, and the title's top padding equals the image
    // offset. With topInset 24, the title starts 68dp down (plus its own spacing_S_PLUS) inside a
    // 192dp-tall image, so it lies in the image's lower 124dp band.
    Box(modifier = modifier) {
        PromotionHeaderImage(topInset + 44)
        PromotionHeaderTitle(Modifier.padding(top = (topInset + 44).dp), header)
    }
}

@Composable
fun PromotionHeaderImage(
    topInset: Int,
) {
    // ContentScale.Crop fills the computed box and trims the overflow instead of letterboxing the
    // drawable.
    Image(
        painter = painterResource(id = R.drawable.bg_social_commerce_coupon),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .height(topInset.dp + HEIGHT_PROMOTION_HEADER)
            .aspectRatio(IMAGE_HEADER_RATIO),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun PromotionHeaderTitle(
    modifier: Modifier = Modifier,
    header: AffiliatePromotionUiState.Header,
) {
    // A null title or subTitle renders as an empty Text that still takes its slot and the spacedBy
    // gap. Both lines are cut to one line with an ellipsis.
    Column(
        modifier = modifier
            .padding(top = spacing_S_PLUS, bottom = spacing_M)
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
    ) {
        Text(
            text = header.title.orEmpty(),
            color = text3,
            style = LatinStyle.F15_Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Text(
            text = header.subTitle.orEmpty(),
            color = text3,
            style = textStyle.M_Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun PromotionItemHeader(
    modifier: Modifier = Modifier,
    header: AffiliatePromotionUiState.Header,
    clickRule: (String) -> Unit,
) {
    Row(
        modifier = modifier.padding(spacing_S_PLUS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title shrink and ellipsize, so the rule link to its right keeps its
        // full width.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.account_gravity_star_share_coupon_info),
            style = textStyle.L_Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Row(
            modifier = Modifier
                .clickNoIndication {
                    // clickRule runs only when ruleContent is non-null. With null, the link still
                    // shows but a tap does nothing.
                    header.ruleContent?.let { clickRule.invoke(it) }
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = R.string.account_gravity_star_share_coupon_rule),
                style = textStyle.M
            )
            Icon(
                modifier = Modifier.padding(start = spacing_S),
                painter = painterResource(id = R.drawable.ic_chevron_right_small),
                contentDescription = null,
            )
        }
    }
}

@Preview
@Composable
fun PromotionItemPreView() {
    PreviewHelper()
    // The long aliasName exercises wrapping. That Text has no maxLines, so it breaks across lines
    // within its weighted width.
    PromotionItemView(
        modifier = Modifier.background(fillBg),
        item = AffiliatePromotionUiState.Item(
            aliasName = "aliasNamealiasNamealiasNamealiasName",
            discountLabel = "discountLabel",
            availableLabel = "availableLabel",
        )
    )
}

@Composable
fun PromotionItemView(modifier: Modifier = Modifier, item: AffiliatePromotionUiState.Item) {
    Column(
        modifier = modifier.padding(horizontal = spacing_S_PLUS),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing_S_PLUS),
        ) {
            // weight(1f) gives the alias whatever width the discount label leaves, and the end
            // padding keeps spacing_S between the two.
            Text(
                text = item.aliasName.orEmpty(),
                modifier = Modifier
                    .padding(end = spacing_S)
                    .weight(1f),
                style = textStyle.M_Bold,
            )

            Text(
                text = item.discountLabel.orEmpty(),
                color = textGold,
                style = LatinStyle.F15_Bold,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing_XS, bottom = spacing_S_PLUS),
            horizontalArrangement = Arrangement.End,
        ) {
            // clip comes before background, so the fill6 chip has 2dp corners, and the padding
            // after it lies inside the chip. The parent Row's End arrangement pushes the chip to
            // the right edge.
            Text(
                text = item.availableLabel.orEmpty(),
                modifier = Modifier
                    .clip(RoundedCornerShape(2.dp))
                    .background(fill6)
                    .padding(horizontal = spacing_XS_PLUS, vertical = spacing_XXXS),
                style = textStyle.S,
            )
        }

        // Whether a divider follows is decided per item by showDivider, not by the item's
        // position.
        if (item.showDivider) {
            HorizontalDivider()
        }
    }
}
