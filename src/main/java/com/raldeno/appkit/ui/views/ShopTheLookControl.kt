/*
 * Draws a rounded, shadowed pill with a one-line label next to a hanger icon. The label shows the
 * title only while animated is true and is empty otherwise. Flipping animated changes the paddings
 * and the label text together. animateContentSize then grows or shrinks the label over 500 ms with
 * linear easing, and passes each start and target size to onTextSizeChanged.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle

@Composable
fun ShopTheLookControl(
    modifier: Modifier = Modifier,
    title: String,
    animated: Boolean = false,
    onTextSizeChanged: ((oldSize: IntSize, newSize: IntSize) -> Unit)? = null
) {
    // paddingEnd is the gap between the label and the icon, and endPadding is the row's horizontal
    // padding. When not animated the label is empty and the gap is zero, so the pill closes around
    // the icon with spacing_S on both sides.
    var paddingEnd = 0.dp
    var endPadding = spacing_S
    if (animated) {
        paddingEnd = spacing_XS
        endPadding = spacing_S_PLUS
    }

    // The clip shape and the shadow's borderRadius both use icon_Size_XS, so the shadow's corners
    // line up with the clipped background.
    val shape = RoundedCornerShape(icon_Size_XS)
    ColoredShadowBox(
        modifier = modifier
            .clip(shape)
            .background(fillBg), borderRadius = icon_Size_XS, shadowStyle = ShadowStyle.SMALL,
    ) {
        Row(
            modifier = Modifier.padding(vertical = spacing_S, horizontal = endPadding),
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f, fill = false) lets the label take only the width left beside the icon and
            // ellipsize there, rather than push the icon out. The size animation runs between the
            // empty width and the full title width.
            Text(
                text = if (animated) title else "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = paddingEnd)
                    .weight(1f, fill = false)
                    .animateContentSize(animationSpec = tween(500, easing = LinearEasing)) { initialSize, targetSize ->
                        onTextSizeChanged?.invoke(initialSize, targetSize)
                    },
                style = textStyle.M
            )


            Icon(
                modifier = Modifier.align(Alignment.CenterVertically),
                painter = painterResource(id = R.drawable.ic_hanger),
                contentDescription = null,
            )
        }
    }
}
