package com.raldeno.homeslice.views.brandstory

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.KeyframesSpec

/**
 * Over 1250 ms, the button reaches rest at 750 ms, then eases to -10 in the last 500 ms.
 */
internal val CTAButtonOffset: KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit = {
    durationMillis = 1250
    // Resting position, hit at 750 ms of the total time.
    0f at 750 with EaseInOut
    // Reach full offset by the end of animation.
    -10f at 1250 with EaseInOut
}
