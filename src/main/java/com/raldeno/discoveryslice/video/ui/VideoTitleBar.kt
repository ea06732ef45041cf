/*
 * Draws a fixed-height title bar with a back icon, a one-line title and an optional share icon,
 * and lets a progress value between 0F and 1F drive its look. That value sets the background (a
 * gradient at 0F, otherwise fillBg at partial alpha) and the title's opacity. It also picks the
 * icon tint, which animates toward black at 1F. Clicks on the icons are passed to the supplied
 * VideoDetailEvent.
 */
package com.raldeno.discoveryslice.video.ui

import androidx.compose.animation.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.video.data.VideoDetailEvent
import com.raldeno.pandakit.automation.PandaKitContentDescription

/**
 * The Row below takes this exact height, whatever the progress value is.
 */
val VIDEO_TITLE_HEIGHT = 44.dp

/**
 * progress is used as a fraction: the same value sets the background alpha and the title alpha, so
 * at 0F the title is invisible and at 1F it is fully opaque.
 */
@Composable
fun VideoTitleBar(label: String, progress: Float, showShare: Boolean, detailEvent: VideoDetailEvent) {
    // remember keeps one Animatable across recompositions. It starts at fillBg, the tint for any
    // progress below 1F.
    val animatable = remember {
        Animatable(
            fillBg
        )
    }
    LaunchedEffect(progress) {
        // The tint turns black only when progress is exactly 1F and stays fillBg for any lower
        // value. Each change of progress restarts this effect and cancels an unfinished animation.
        animatable.animateTo(if (progress == 1F) Color.Black else fillBg)
    }
    Row(
        modifier = Modifier
            .height(VIDEO_TITLE_HEIGHT)
            .fillMaxWidth()
            .run {
                // Exactly 0F draws a dark-to-transparent gradient behind the icons. Any other
                // value draws fillBg at that alpha, so 0.5F gives a half-opaque bar.
                if (progress == 0F) {
                    background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.3F),
                                Color.Transparent
                            )
                        )
                    )
                } else {
                    background(fillBg.copy(alpha = progress))
                }
            }
            .padding(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon sets no content description, while the share icon sets one through
        // setContentDesc.
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .size(icon_Size_XS)
                .clickable {
                    detailEvent.onBackPressed()
                },
            tint = animatable.value
        )
        // weight(1F) gives the title all the width the icons leave. A long label is then cut to
        // one line with an ellipsis instead of pushing the share icon out of the row.
        Text(
            text = label,
            modifier = Modifier
                .weight(1F)
                .padding(horizontal = spacing_S_PLUS)
                .alpha(progress),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.title
        )
        // When showShare is false the share icon is not composed at all, and the weighted title
        // takes its space.
        if (showShare) {
            Icon(
                painter = painterResource(id = R.drawable.ic_share),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .setContentDesc(PandaKitContentDescription.NAV_SHARE.value)
                    .clickable {
                        // Both icons read animatable.value for their tint, so they change colour
                        // together while the animation runs.
                        detailEvent.onVideoClick()
                    },
                tint = animatable.value
            )
        }
    }
}
