/*
 * Draws a top navigation bar as one row with three slots: a leading back icon, a centred content
 * box that takes the remaining width, and a trailing row of action icons. The trailing row reports
 * its measured width into remembered state, and the leading slot uses that value as its minimum
 * width. Because the two side slots end up the same width, the content box sits centred on the
 * bar. AnimatedNavBar wraps NavBar and fades the background and the centre content by a clamped
 * alpha value; the back and action icons are not faded.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.AppText
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_M
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R

/**
 * A height in dp units, applied as the default height. The status bar inset is added on top of
 * this height, because statusBarsPadding comes before height in the modifier chain.
 */
const val NAV_BAR_HEIGHT = 44

/**
 * With the defaults, the action icons do nothing when tapped. Passing a null onBackClick leaves
 * the back icon visible but inert. With showBack false the leading slot still reserves its
 * mirrored width, so the content stays centred.
 */
@Composable
fun NavBar(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit = {
        AppText(
            fontSize = 16.sp,
            text = "--",
            color = fill1,
            textAlign = TextAlign.Center
        )
    },
    navIcon: @Composable RowScope.() -> Unit = {
        Icon(
            modifier = Modifier
                .size(icon_Size_M)
                .setContentDesc(PandaKitContentDescription.NAV_SEARCH.value)
                .clickNoIndication {

                },
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            tint = fill1
        )
        Icon(
            modifier = Modifier
                .size(icon_Size_M)
                .setContentDesc(PandaKitContentDescription.NAV_BAG.value)
                .clickNoIndication {

                },
            painter = painterResource(id = R.drawable.ic_bag),
            contentDescription = null,
            tint = fill1
        )
    },
    iconColor: Color = fill1,
    showBack: Boolean = true,
    statusBarPadding: Boolean = true,
    height: Dp = NAV_BAR_HEIGHT.dp,
    onBackClick: (() -> Unit)? = { },
    spacing: Dp = spacing_S_PLUS,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (statusBarPadding) Modifier.statusBarsPadding()
                else Modifier
            )
            .height(height),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Width of the trailing slot, mirrored as the leading slot's minimum width
        var width by remember { mutableStateOf(0.dp) }
        // Used only to convert the pixel size from onSizeChanged into Dp.
        val density = LocalDensity.current
        // On the first frame width is 0.dp, so this slot wraps its content. For example, if the
        // trailing row then reports 240 px at density 3, width becomes 80.dp. That write
        // recomposes the bar, and this slot grows to at least 80.dp. Both side minimums exclude
        // their own spacing padding, and those paddings are equal, so the two sides match.
        Row(
            modifier = Modifier
                .padding(start = spacing)
                .widthIn(min = width)
        ) {
            // This is the only child of the leading slot, so when showBack is false the slot's
            // width comes from the mirrored minimum alone.
            if (showBack) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(icon_Size_XS)
                        .setContentDesc(ContentDescription.NAV_BACK.lowerName)
                        .clickNoIndication(onClick = { onBackClick?.invoke() }),
                    tint = iconColor,
                )
            }
        }
        // The weight is measured after both side rows, so the centre gets whatever width they
        // leave.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = spacing_S_PLUS),
            contentAlignment = Alignment.Center
        ) {
            content()
        }

        // The minimum of icon_Size_XS matches the back icon's size, so an empty trailing row still
        // balances a back button.
        Row(
            modifier = Modifier
                .padding(end = spacing)
                .fillMaxHeight()
                .widthIn(min = icon_Size_XS)
                .onSizeChanged {
                    // This callback runs only when the size actually changes, so the state write
                    // does not loop.
                    width = with(density) { it.width.toDp() }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
        ) {
            navIcon()
        }
    }
}

@Composable
fun AnimatedNavBar(
    modifier: Modifier = Modifier,
    alpha: State<Float>,
    content: @Composable BoxScope.() -> Unit = {
        AppText(
            fontSize = 16.sp,
            text = "--",
            color = fill1,
        )
    },
    navIcon: @Composable RowScope.() -> Unit = {
        Icon(
            modifier = Modifier
                .size(icon_Size_M)
                .clickNoIndication {

                },
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            tint = fill1
        )
        Icon(
            modifier = Modifier
                .size(icon_Size_M)
                .clickNoIndication {

                },
            painter = painterResource(id = R.drawable.ic_bag),
            contentDescription = null,
            tint = fill1
        )
    },
    onClickBack: () -> Unit,
) {
    // Clamping keeps inputs that run outside 0 to 1, such as an overshooting animation, valid as
    // both a colour alpha and a layer alpha. Reading alpha.value here makes the bar recompose on
    // every change.
    val value = alpha.value.coerceIn(0f, 1f)
    // Every other NavBar parameter keeps its default, so a back icon and status bar padding are
    // always present here.
    NavBar(
        modifier = modifier.background(fillBg.copy(alpha = value)),
        content = {
            Box(modifier = Modifier.graphicsLayer(alpha = value)) {
                content()
            }
        },
        navIcon = navIcon,
        onBackClick = onClickBack,
    )
}

@Preview
@Composable
fun NavBarPreview() {
    PreviewHelper()
    // Passes one trailing icon, so the leading slot mirrors a single icon's width.
    NavBar(
        content = {
            AppText(
                fontSize = 16.sp,
                text = "--",
                color = fill1,
                textAlign = TextAlign.Center
            )
        },
        navIcon = {
            Icon(
                modifier = Modifier.size(icon_Size_M),
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null,
                tint = fill1
            )
        }
    )
}
