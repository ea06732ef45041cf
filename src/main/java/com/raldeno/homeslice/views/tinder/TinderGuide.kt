/*
 * Shows a placeholder card under a dark overlay that tilts and slides from side to side while a
 * Lottie animation plays with a like or dislike hint, then reports the end through a callback. The
 * Lottie progress drives everything. On each frame it is mapped to a target tilt and hint text,
 * and a change of tilt restarts a tween on an Animatable. The tween's value then sets both the
 * rotation and the horizontal shift of the card. The callback runs when all iterations finish and
 * also on any touch, so a caller may receive it more than once.
 */
package com.raldeno.homeslice.views.tinder

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.homeslice.R

/**
 * Whether the tinder cards still play their swipe guide; true until the guide has ended once.
 */
internal var KeyValueStore.shouldShowTinderGuideAnim: Boolean? by KeyValueStoreDelegate(defaultValue = true)

/**
 * Number of Lottie iterations before the progress state reports it is at its end, which triggers
 * onGuideAnimEnd.
 */
private const val GUIDE_ANIM_COUNT = 3

/**
 * Horizontal shift in dp at full tilt, passed through dp2px before use, so the card moves 84 at 5
 * degrees and -84 at -5 degrees.
 */
private const val MAX_TRANSLATION = 84

/**
 * Largest card rotation in degrees; the tilt is always this value, zero or its negative.
 */
private const val MAX_ANIM_DEGREE = 5f

/**
 * Length in milliseconds of each tween between tilt targets.
 */
private const val GUIDE_ANIM_TIME = 500

/**
 * Round grey placeholder, 40 dp wide with a 20 dp corner radius, which makes it a full circle.
 */
@Composable
private fun GuideCircularShape() {
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(fill6, RoundedCornerShape(20.dp))
    )
}

/**
 * Grey bar 14 dp high whose width is the given fraction of the width available to it.
 */
@Composable
private fun GuideRectangularShape(fraction: Float) {
    Box(
        modifier = Modifier
            .fillMaxWidth(fraction)
            .height(14.dp)
            .background(fill6)
    )
}

@Composable
internal fun TinderGuide(
    modifier: Modifier,
    onGuideAnimEnd: () -> Unit,
) {
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.tinder_guide_anim)
    )
    // Lottie progress runs from 0 to 1 in each iteration and starts again for each of the three
    // iterations, so the tilt sequence below repeats three times.
    val progress = animateLottieCompositionAsState(
        composition, iterations = GUIDE_ANIM_COUNT
    )

    val dislikeText = stringResource(R.string.home_homepage_tinder_tooltip_slide_dislike)
    val likeText = stringResource(R.string.home_homepage_tinder_tooltip_slide_like)

    val tooltip = remember { mutableStateOf("") }
    val degree = remember { mutableStateOf(0f) }
    val animDegree = remember { Animatable(0f) }
    // A new target restarts this effect, which cancels any running tween and animates from the
    // current angle, so the card never jumps.
    LaunchedEffect(degree.value) {
        animDegree.animateTo(degree.value, TweenSpec(durationMillis = GUIDE_ANIM_TIME))
    }
    // Keyed on progress, so the effect reruns every frame and only calls the callback once the
    // last iteration has finished.
    LaunchedEffect(progress.progress) {
        if (progress.isAtEnd) {
            onGuideAnimEnd()
        }
    }

    // Each quarter of the animation tilts the card to one side and shows the matching hint
    val parsedProgress = when (progress.progress) {
        in 0.00f..0.25f -> MAX_ANIM_DEGREE to likeText
        in 0.25f..0.50f -> 0f to likeText
        in 0.50f..0.75f -> -MAX_ANIM_DEGREE to dislikeText
        else -> 0f to dislikeText
    }
    // The guarded write changes the effect key only at quarter boundaries, not on every frame. For
    // example, progress 0.6 gives a target of -5 degrees and the dislike text.
    if (degree.value != parsedProgress.first) degree.value = parsedProgress.first
    tooltip.value = parsedProgress.second

    // Width fills the parent, and the height follows from the fixed width-to-height ratio.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.85378593f),
        contentAlignment = Alignment.TopStart
    ) {
        // Every child of this box rotates and shifts together. translationX is animDegree / 5 × 84
        // dp2px, so at 2.5 degrees the shift is half of the full shift.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    translationX =
                        (animDegree.value / MAX_ANIM_DEGREE * MAX_TRANSLATION.dp2px),
                    rotationZ = animDegree.value
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(fillBg)
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                GuideRectangularShape(0.26911315f)
                HorizontalSpacer(spacing_XS_PLUS)
                GuideRectangularShape(0.35474005f)
                HorizontalSpacer(spacing_S_PLUS)
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    GuideCircularShape()
                    VerticalSpacer(spacing_M)
                    GuideCircularShape()
                }
                HorizontalSpacer(spacing_M)
            }
            // Black layer at 49% alpha, drawn over the placeholder parts but under the animation
            // and hint.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.49f))
            )
            Column(
                modifier = Modifier.align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The two weighted spacers split the leftover height 72:130, which places the
                // animation and text above the middle.
                Spacer(Modifier.weight(72f))
                LottieAnimation(
                    composition,
                    progress = progress.progress,
                    modifier = Modifier.size(160.dp)
                )
                Text(
                    text = tooltip.value,
                    color = text3,
                    style = textStyle.body
                )
                Spacer(Modifier.weight(130f))
            }
        }

        // Any touch on the guide dismisses it
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    forEachGesture {
                        awaitPointerEventScope {
                            awaitFirstDown()
                            onGuideAnimEnd()
                        }
                    }
                }
        )
    }
}

/**
 * Preview with a callback that does nothing.
 */
@Preview
@Composable
private fun TinderGuidePreview() {
    TinderGuide(Modifier) {}
}
