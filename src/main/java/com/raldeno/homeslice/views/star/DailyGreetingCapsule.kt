/*
 * Draws a fixed-size pill that plays a one-pass Lottie animation, with a small close icon attached
 * to its right edge. The caller owns the playing state: a tap on the pill only calls onClickPlay,
 * and the animation runs whenever the caller passes isPlaying as true. The close icon and a
 * downward drag on the pill both call onDismiss. The skin chooses which raw animation is loaded.
 */
package com.raldeno.homeslice.views.star

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.homeslice.R
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.ui.compose.debounceClickable

@Composable
internal fun DailyGreetingCapsule(
    modifier: Modifier = Modifier,
    skin: AppSkin?,
    isPlaying: Boolean,
    onDismiss: () -> Unit,
    onClickPlay: () -> Unit
) {
    ConstraintLayout(modifier = modifier) {
        // Both references are created together because the close icon is placed against the
        // capsule rather than against the parent.
        val (close, capsule) = createRefs()
        Icon(
            modifier =
                Modifier
                    .padding(spacing_XXS)
                    .size(icon_Size_XXS)
                    .background(fill4, CircleShape)
                    .constrainAs(close) {
                        // The icon's start is linked to the capsule's end, so it follows the
                        // horizontally centred capsule instead of the screen edge.
                        start.linkTo(capsule.end)
                        centerVerticallyTo(parent)
                    }
                    .debounceClickable {
                        // This is the same callback the downward swipe uses, so the caller sees
                        // both ways of dismissing as one event.
                        onDismiss()
                    },
            painter = painterResource(R.drawable.ic_clear),
            contentDescription = null,
            tint = fillBg)
        Box(
            modifier =
                Modifier
                    .constrainAs(capsule) {
                        centerHorizontallyTo(parent)
                    }
                    .size(width = 130.dp, height = 36.dp)) {
            ColoredShadowBox(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(fillBg, RoundedCornerShape(100.dp))
                        .pointerInput(Unit) {
                            detectTapGestures {
                                // A tap does not start the animation here; it only starts when the
                                // caller answers by passing isPlaying as true.
                                onClickPlay()
                            }
                        }
                        .pointerInput(Unit) {
                            // Screen y grows downward. This runs for every drag event, but
                            // onDismiss is called at most once per swipe.
                            var dismissed = false
                            // Resetting the flag in onDragStart lets every new drag dismiss again.
                            // For example, with deltas y = -3, -1, +2, +5 in one drag, only the +2
                            // event calls onDismiss.
                            detectDragGestures(onDragStart = { dismissed = false }) { _, dragAmount ->
                                // Only trigger close on downward drag
                                if (!dismissed && dragAmount.y > 0) {
                                    dismissed = true
                                    onDismiss()
                                }
                            }
                        },
                shadowStyle = ShadowStyle.MEDIUM) {
                val lottieComposition =
                    rememberLottieComposition(
                        spec =
                            LottieCompositionSpec.RawRes(
                                when (skin) {
                                    // Only PRIMARY gets the blue animation; a null skin or any
                                    // other value falls through to the beige one.
                                    AppSkin.PRIMARY -> R.raw.blue_audio
                                    else -> R.raw.beige_audio
                                }))
                // With iterations = 1 and restartOnPlay, each change of isPlaying from false to
                // true replays the animation from the start. OnIterationFinish lets a pass that is
                // already running finish rather than stop midway when isPlaying turns false.
                val lottieAnimatable =
                    animateLottieCompositionAsState(
                        composition = lottieComposition.value,
                        isPlaying = isPlaying,
                        restartOnPlay = true,
                        iterations = 1,
                        cancellationBehavior = LottieCancellationBehavior.OnIterationFinish)
                // Progress is read through a lambda from the animatable above, so the frame that
                // is drawn follows that single pass.
                LottieAnimation(
                    composition = lottieComposition.value,
                    progress = { lottieAnimatable.value },
                    modifier = Modifier.fillMaxSize())
                // The star is declared after the animation, so it is drawn on top of it. It is
                // centred in the capsule and shifted slightly right by its start padding.
                Image(
                    modifier =
                        Modifier
                            .padding(start = spacing_XXXS)
                            .size(icon_Size_S)
                            .clip(CircleShape)
                            .align(Alignment.Center),
                    painter = painterResource(R.drawable.ic_star_header),
                    contentDescription = null)
            }
        }
    }
}

@Preview
@Composable
private fun DailyGreetingCapsulePreview() {
    // With isPlaying false, the progress stays at its initial value, so the preview shows the
    // animation's first frame behind the star.
    DailyGreetingCapsule(
        modifier = Modifier.fillMaxWidth(),
        skin = AppSkin.PRIMARY,
        isPlaying = false,
        onDismiss = {},
        onClickPlay = {})
}
