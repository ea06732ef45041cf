/*
 * Renders a one-line promotion banner: a title and a styled subtitle side by side on a gradient
 * background. PromoTipView takes its colours from the GradientSpanStyle argument and splits the
 * row's width between the two texts by weight.
 */
package com.raldeno.bagslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.bagslice.BagContentDescription

@Composable
internal fun PromoTipView(
    title: String,
    subTitle: AnnotatedString,
    style: GradientSpanStyle,
) {
    // fillMaxSize lets the caller's constraints set the banner's size. The linear gradient runs
    // from style.startColor to style.endColor in Compose's default direction, from the top-left
    // corner to the bottom-right.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        Color(style.startColor),
                        Color(style.endColor)
                    )
                )
            )
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 0.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weights of 3 and 7 with fill = false cap the title at 30% and the subtitle at 70% of the
        // width left after padding and the spacer, but let either be narrower. For example, with
        // 200.dp left the title gets at most 60.dp and is ellipsised on its single line beyond
        // that.
        Text(
            text = title,
            modifier = Modifier
                .weight(3f, false)
                .setContentDesc(BagContentDescription.TV_PROMO_LABEL.value),
            style = textStyle.promoTitle(),
            color = Color(style.textColor),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        VerticalSpacer(spacing_XS_PLUS)
        // No colour is passed here, so the subtitle's colour comes from promoSubtitle() or from
        // spans inside subTitle, not from style.textColor.
        Text(
            text = subTitle,
            modifier = Modifier
                .weight(7f, false)
                .setContentDesc(BagContentDescription.TV_DISCOUNT_TIP.value),
            style = textStyle.promoSubtitle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
