/*
 * Attaches a per-element shimmer. An infinite transition moves progress linearly from 0 to 1 every
 * SHIMMER_DURATION milliseconds, and each value recomposes into a new ShimmerModifier. The Paint
 * and the ShimmerEffect persist across recompositions through remember.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Paint

fun Modifier.shimmer(isDarkMode: Boolean = false): Modifier = composed {
    val progress = remember { mutableStateOf(0f) }
    val transition = rememberInfiniteTransition()
    // Reading the animated value during composition is what triggers recomposition on every frame.
    progress.value =
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = SHIMMER_DURATION, easing = LinearEasing)
            )
        ).value

    val paint = remember { Paint() }
    // Keyed on isDarkMode so a theme switch rebuilds the effect.
    val shimmer = remember(isDarkMode) { ShimmerEffect(isDarkMode) }

    ShimmerModifier(shimmer, progress.value, paint)
}

private const val SHIMMER_DURATION = 1500
