/*
 * Renders one incentive tip as a rounded, shaded card that passes taps to the tip's own onClick.
 * The card stacks a header row over a description. The header shows an optional tinted icon, then
 * either a tier image for AccessProgressTip or a one-line title for any other tip. The description
 * can end with an underlined link text taken from a string resource. Each child gets an automation
 * content description from ProductDetailContentDescription, and four previews render the card with
 * different tip types.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.utils.GoldTierInfo
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.AccessProgressTip
import com.raldeno.productslice.model.AccessProgressionStatus
import com.raldeno.productslice.model.FashionConciergeTip
import com.raldeno.productslice.model.FinalSaleTip
import com.raldeno.productslice.model.IncentiveTip
import com.raldeno.productslice.model.PreOrderTip

@Composable
fun IncentiveTipView(modifier: Modifier = Modifier, tip: IncentiveTip) {
    // The clip comes before the background, so the fill gets the 2dp rounded corners. The click
    // handler is chained after the padding, so it covers the area inside the padding rather than
    // the padded border strip.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(2.dp))
            .background(fill6)
            .padding(spacing_S_PLUS)
            .clickNoIndication { tip.onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // title
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // When icon is null, no icon is drawn and the title or image starts the row. When
            // iconTint is null, the tint falls back to fill1.
            tip.icon?.let { icon ->
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .setContentDesc(ProductDetailContentDescription.IV_INCENTIVE_ICON.value),
                    tint = tip.iconTint?.let { colorResource(id = it) } ?: fill1
                )
            }
            // The smart cast gives access to tierInfo. For this tip type the title text is never
            // drawn, and the tier image takes its place at a fixed 14dp height with Crop scaling.
            if (tip is AccessProgressTip) {
                Image(
                    painter = painterResource(id = tip.tierInfo.accessPOSResId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = spacing_XXS)
                        .height(14.dp)
                        .setContentDesc(ProductDetailContentDescription.IV_INCENTIVE_IMAGE.value),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // No soft wrap, one line and ellipsis overflow keep a long title from making the
                // header row taller.
                Text(
                    text = tip.title,
                    modifier = Modifier
                        .padding(start = spacing_XXS)
                        .setContentDesc(ProductDetailContentDescription.TV_INCENTIVE_TITLE.value),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = textStyle.title
                )
            }
        }
        // description

        val findMoreText = tip.findMore?.let { stringResource(id = it) }
        // findMoreText is resolved before this call because stringResource is composable and
        // cannot be called inside the buildAnnotatedString lambda.
        Text(
            text = buildAnnotatedString {
                append(tip.description)
                // With no findMore the description is shown alone, with no trailing space.
                // Otherwise the text reads description, one space, then the link text.
                findMoreText?.let {
                    append(" ")
                    // The underline covers only the text appended inside this block. The space and
                    // the description stay undecorated.
                    withStyle(
                        style = SpanStyle(
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append(findMoreText)
                    }
                }
            },
            modifier = Modifier
                .padding(top = spacing_XS_PLUS)
                .setContentDesc(ProductDetailContentDescription.TV_INCENTIVE_DESC.value),
            style = textStyle.body
        )
    }
}

/**
 * Each preview builds one concrete tip type and passes only the tip, so the card uses the default
 * Modifier.
 */
@Preview
@Composable
private fun PreOrderTipPreview() {
    PreviewHelper()
    IncentiveTipView(
        tip = PreOrderTip("这件商品预计在2022/10/24 8:00左右发货。现在下单，抢先预订。")
    )
}

@Preview
@Composable
private fun FashionConciergeTipPreview() {
    PreviewHelper()
    IncentiveTipView(
        tip = FashionConciergeTip(
            title = "贵宾尊享商品售卖规则",
            description = "贵宾尊享商品为全球稀缺产品，预计发货时间根据情况而定，特殊商品不支持无理由退货。"
        )
    )
}

@Preview
@Composable
private fun FinalSaleTipPreview() {
    PreviewHelper()
    IncentiveTipView(
        tip = FinalSaleTip(
            false,
            title = "不支持无理由退货",
            description = "由于最终销售类商品限制，不支持无理由退货。"
        )
    )
}

@Preview
@Composable
private fun GoldTierTipPreview() {
    PreviewHelper()
    // This preview is the only one that takes the AccessProgressTip branch, showing the gold tier
    // image in place of a title.
    IncentiveTipView(
        tip = AccessProgressTip(
            tierInfo = GoldTierInfo,
            status = AccessProgressionStatus.UPGRADE,
            desc = "购买这件商品，您将升级为 Access XXX 文案文案文案文案文案文案。"

        )
    )
}
