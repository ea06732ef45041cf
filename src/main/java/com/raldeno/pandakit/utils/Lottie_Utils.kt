/*
 * Runs a Lottie animation from Compose and returns its animatable, which can be read as state. It
 * can rewind the animation to the start when playback starts or stops. A remembered copy of the
 * previous isPlaying lets the effect tell a real start from a relaunch. The effect relaunches
 * whenever composition, isPlaying, clipSpec, speed or iterations change. Changing restartOnPlay,
 * restartOnStop or cancellationBehavior on its own does not relaunch it.
 */
package com.raldeno.pandakit.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.resetToBeginning
import kotlin.jvm.JvmOverloads

@Composable
@JvmOverloads
fun animateLottieCompositionWithRestartAsState(
    composition: LottieComposition?,
    isPlaying: Boolean = true,
    restartOnPlay: Boolean = true,
    restartOnStop: Boolean = true,
    clipSpec: LottieClipSpec? = null,
    speed: Float = 1f,
    iterations: Int = 1,
    cancellationBehavior: LottieCancellationBehavior = LottieCancellationBehavior.Immediately,
): LottieAnimationState {

    require(iterations > 0) { "Iterations must be a positive number ($iterations)." }
    require(!(speed.isInfinite() || speed.isNaN())) { "Speed must be a finite number. It is $speed." }

    val lottieAnimatable = rememberLottieAnimatable()
    val isPreviouslyPlaying = remember { mutableStateOf(isPlaying) }

    LaunchedEffect(
        composition, isPlaying, clipSpec, speed, iterations,
    ) {
        // && binds tighter than ||. Going from false to true with restartOnPlay rewinds the
        // animation. Any pass with isPlaying false and restartOnStop also rewinds it.
        if (isPlaying && !isPreviouslyPlaying.value && restartOnPlay || !isPlaying && restartOnStop) {
            lottieAnimatable.resetToBeginning()
        }
        // This update must follow the check above, or every start would look like a repeat.
        isPreviouslyPlaying.value = isPlaying

        if (!isPlaying) return@LaunchedEffect

        lottieAnimatable.animate(
            composition = composition,
            clipSpec = clipSpec,
            iterations = iterations,
            initialProgress = lottieAnimatable.progress,
            continueFromPreviousAnimate = false,
            speed = speed,
            cancellationBehavior = cancellationBehavior,
        )
    }

    return lottieAnimatable
}
