/*
 * Builds a Compose enrollment-offer card from caller-supplied text and callbacks. EarlyEnrollView
 * stacks a full-width background image under a centered column: a title, a gift image between two
 * fading divider lines, a CouponBox showing the symbol, amount and threshold, and then
 * EnrollCTAView. No state is kept here. Data flows down as strings and AnnotatedStrings, and
 * events flow up through onEnrollAccess, onTipsClick and onTipsPositioned. The file-level colors
 * list and couponValueBrush are shared by the dividers and the coupon amount.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.textBrush
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.utils.annotatedString

/**
 * When tipsText is null, no tips text is drawn and onTipsClick is never called. The other values
 * pass straight into CouponBox and EnrollCTAView.
 */
@Composable
fun EarlyEnrollView(
    symbol: String,
    amount: String,
    threshold: AnnotatedString,
    tipsText: AnnotatedString? = null,
    onTipsClick: (offset: Int) -> Unit,
    onEnrollAccess: () -> Unit,
    onTipsPositioned: ((Int) -> Unit)? = null
) {
    // Box children draw in order, so the background image sits behind the column. FillWidth scales
    // the image to the card's width, and its height follows from the image's own proportions.
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Background Image
        Image(
            painter = painterResource(id = R.drawable.early_enroll_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth
        )

        // Main Column Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding((spacing_M - spacing_XXS), spacing_M)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            
            HorizontalSpacer(spacing_XS)

            // Welcome Title
            Text(
                text = stringResource(id = R.string.loyalty_non_access_self_enroll_welcome_title),
                modifier = Modifier
                    .padding(horizontal = spacing_XXS),
                style = textStyle.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // Gift Image Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_XXS, vertical = (spacing_M + spacing_XS_PLUS)),
                horizontalArrangement = Arrangement.spacedBy(spacing_XS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) on this divider and on the matching one after the image splits the
                // leftover width equally: full width minus 106dp minus two spacing_XS gaps. The
                // gradient runs from transparent to opaque fill1, so the line fades in toward the
                // gift.
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .weight(1f)
                        .background(
                            brush = Brush.linearGradient(
                                colors = colors
                            )
                        )
                )
                Image(
                    painter = painterResource(id = R.drawable.welcome_gift),
                    contentDescription = null,
                    modifier = Modifier.width(106.dp),
                    contentScale = ContentScale.Fit
                )
                // The reversed colors make this divider opaque next to the gift and transparent at
                // the right edge, mirroring the left divider.
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .weight(1f)
                        .background(
                            brush = Brush.linearGradient(
                                colors = colors.reversed()
                            )
                        )
                )
            }

            // Coupon Box
            CouponBox(
                symbol = symbol,
                amount = amount,
                threshold = threshold
            )
            HorizontalSpacer(spacing_M + spacing_XS)
            // The default modifier is used here, which gives horizontal padding of spacing_XXS,
            // along with a 14dp bottomPadding.
            EnrollCTAView(
                onTipsClick = onTipsClick,
                onEnrollAccess = onEnrollAccess,
                onTipsPositioned = onTipsPositioned,
                tipsText = tipsText
            )
            HorizontalSpacer(spacing_M)

        }
    }
}

/**
 * The same literal "3500" is passed to both localizedString and annotatedString when building the
 * preview threshold.
 */
@Composable
@Preview
fun EarlyEnrollViewPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = spacing_S_PLUS)
    ) {
        EarlyEnrollView(
            symbol = "￥",
            amount = "450",
            threshold = R.string.loyalty_nonaccess_landing_coupon_threshold.localizedString("3500")
                .annotatedString("3500"),
            tipsText = null,
            onTipsClick = {},
            onEnrollAccess = {},
            onTipsPositioned = null
        )
    }
}

/**
 * Children draw in declaration order: coupon background, header text, amount column, corner mask,
 * then the rotated tag on top. The text offsets are fixed dp values, so they line up with the
 * artwork only at this fixed box size.
 */
@Composable
private fun CouponBox(
    symbol: String,
    amount: String,
    threshold: AnnotatedString
) {
    val textColor = text1
    val textHeaderColor = text3
    // This is a width-to-height ratio. With the 230dp height below, the box width comes out to 230
    // × 1.4217391 ≈ 327dp.
    val couponBackgroundRatio = 1.4217391f
    // height comes before aspectRatio, so the height is fixed and aspectRatio derives the width
    // from it.
    Box(
        modifier = Modifier
            .height(230.dp)
            .aspectRatio(couponBackgroundRatio)
    ) {
        // The padding insets the background by spacing_XXS on the sides and spacing_XXXS on top.
        // Fit keeps the whole image visible inside that inset area.
        Row(
            modifier = Modifier
                .padding(horizontal = spacing_XXS)
                .padding(top = spacing_XXXS)
                .fillMaxSize()
                .align(Alignment.Center)
        ) {
            Image(
                painter = painterResource(R.drawable.enroll_coupon_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }

        // Placed from the top-start corner by padding alone: 35dp in and 57dp down.
        Text(
            text = stringResource(id = R.string.loyalty_non_access_self_enroll_welcome_gift),
            modifier = Modifier.padding(start = 35.dp, top = 57.dp),
            color = textHeaderColor,
            style = textStyle.subtitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The column is anchored 34dp from the right and 45dp from the top, with a fixed 90dp
        // width. Symbol, amount and threshold center within that width, and longer values
        // ellipsize.
        Column(
            modifier = Modifier
                .padding(end = 34.dp, top = 45.dp)
                .width(90.dp)
                .align(Alignment.TopEnd),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both texts use alignByBaseline, so the smaller symbol shares a baseline with the
            // larger amount instead of aligning by their top edges.
            Row {
                Text(
                    text = symbol,
                    modifier = Modifier
                        .alignByBaseline(),
                    color = textColor,
                    style = LatinStyle.S_Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // couponValueBrush is applied through textBrush, so the amount is drawn with the
                // text1–grey–text1 gradient.
                Text(
                    text = amount,
                    modifier = Modifier
                        .alignByBaseline()
                        .textBrush(couponValueBrush),
                    color = textColor,
                    style = LatinStyle.F15_Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // No color is passed here, so the threshold takes the color from textStyle.caption and
            // from any styles inside the AnnotatedString.
            Text(
                text = threshold,
                style = textStyle.caption,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Declared after the amount column, so the 94dp mask covers the top-end corner above it.
        Image(
            painter = painterResource(id = R.drawable.enroll_coupon_mask),
            contentDescription = null,
            modifier = Modifier
                .size(94.dp)
                .align(Alignment.TopEnd),
            contentScale = ContentScale.Fit
        )

        // Declared last, so it draws over the mask. The rotation is applied after the padding, so
        // the padded text turns 45 degrees around its own center.
        Text(
            text = stringResource(id = R.string.loyalty_non_access_self_enroll_welcome_gift_tag),
            modifier = Modifier
                .padding(top = 28.dp, end = 6.dp)
                .rotate(45f)
                .align(Alignment.TopEnd),
            color = textHeaderColor,
            style = textStyle.label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * There is no wrapping container, so the button, spacer and tips are emitted into the caller's
 * layout, which here is EarlyEnrollView's Column. The same modifier goes on both the button and
 * the tips text, so a caller's modifier affects both.
 */
@Composable
fun EnrollCTAView(
    modifier: Modifier = Modifier.padding(horizontal = spacing_XXS),
    bottomPadding: Dp = 14.dp,
    tipsText: AnnotatedString? = null,
    onTipsClick: (Int) -> Unit,
    onEnrollAccess: () -> Unit,
    onTipsPositioned: ((Int) -> Unit)? = null
) {
    // bottomPadding is applied before height, so the layout takes 48dp plus bottomPadding. The
    // fill1 background and the tap area that calls onEnrollAccess cover only the 48dp part.
    Box(
        modifier = modifier
            .padding(bottom = bottomPadding)
            .height(48.dp)
            .fillMaxWidth()
            .background(fill1, RoundedCornerShape(4.dp))
            .clickNoIndication { onEnrollAccess() }
    ) {
        Text(
            text = stringResource(id = R.string.loyalty_non_access_self_enroll_cta),
            modifier = Modifier.align(Alignment.Center),
            color = text3,
            style = textStyle.button,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    // This spacer separates the button from the tips.
    Spacer(
        modifier = Modifier
            .height(10.dp)
            .onGloballyPositioned {
                // Reports the spacer's top in root coordinates as whole pixels, truncated by
                // toInt, each time layout positions it. The tips text, if present, starts 10dp
                // below this y.
                onTipsPositioned?.invoke(it.positionInRoot().y.toInt())
            },
    )

    tipsText?.also {
        // ClickableText passes the character offset under the tap to onTipsClick, so the caller
        // can look up annotations at that offset.
        ClickableText(
            text = it,
            modifier = modifier.fillMaxWidth(),
            style = textStyle.caption,
            onClick = onTipsClick,
        )
    }
}

/**
 * The horizontal gradient spans the text width: text1 at both edges and grey in the middle.
 */
private val couponValueBrush = Brush.horizontalGradient(
    colors = listOf(
        text1,
        Color(0xFF7C7C7C),
        text1
    )
)

/**
 * Starts transparent and ends at opaque fill1. The left divider uses this order, and the right
 * divider uses it reversed.
 */
private val colors = listOf(fill1.copy(alpha = 0f), fill1)
