/*
 * Shows a tappable video entrance tile that draws nothing until the bitmap from imageUrl has
 * loaded, then layers an optional Lottie animation, the rounded thumbnail and a play icon. The
 * animation is drawn only when the video has not been seen. Its progress runs for
 * VIDEO_ENTRANCE_ANIM_COUNT loops either way. When the last loop ends, the animation is hidden and
 * onVideoAnimEnd is called. A tap anywhere on the box calls onVideoOpen.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.loyaltyslice.R

// how many times the entrance animation repeats
private const val VIDEO_ENTRANCE_ANIM_COUNT = 3

@Composable
internal fun AccessVideoEntrance(
    imageUrl: String,
    isVideoSeen: Boolean,
    onVideoAnimEnd: () -> Unit,
    onVideoOpen: () -> Unit
) {
    // Holds null until the bitmap is ready, and everything inside the let below is skipped while
    // it is null.
    val icon = getImageBitmapState(imageUrl)

    // Remembered without a key, so a later change of isVideoSeen does not restart or stop the
    // animation for this composition.
    val isVideoPlaying = remember {
        mutableStateOf(!isVideoSeen) // auto play if video not seen
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickNoIndication {
                onVideoOpen()
            },
        contentAlignment = Alignment.Center
    ) {
        val composition = rememberLottieComposition(
            spec = LottieCompositionSpec.RawRes(R.raw.loyalty_center_video_entrance)
        )
        // With three iterations, isAtEnd turns true only after the third loop finishes. Progress
        // advances even when the animation is not drawn.
        val progress = animateLottieCompositionAsState(
            composition = composition.value,
            iterations = VIDEO_ENTRANCE_ANIM_COUNT
        )

        // Keyed on isAtEnd, so the effect relaunches when it flips. The check skips the first
        // launch, where it is still false.
        LaunchedEffect(progress.isAtEnd) {
            if (progress.isAtEnd) {
                isVideoPlaying.value = false
                onVideoAnimEnd()
            }
        }

        // Children are drawn in order, so the thumbnail covers the animation's area except where
        // its padding and rounded clip leave gaps, and the icon sits on top.
        icon.value?.let {
            if (isVideoPlaying.value) {
                LottieAnimation(
                    composition = composition.value,
                    progress = progress.value,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier
                    .padding(spacing_XS)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(18.dp))
            )
            // The start padding nudges the play glyph right of the exact centre.
            Icon(
                painter = painterResource(id = R.drawable.ic_access_video_play),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = 21.dp),
                tint = Color.White.copy(alpha = 0.9f)
            )
        }
    }
}
