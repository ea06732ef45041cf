/*
 * Exposes the shared SelectedIndicator as an AnimatedVisibilityScope extension, so it is drawn
 * inside animated visibility content.
 */
package com.raldeno.orderslice.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.views.SelectedIndicator

internal object NpsScoreBarSelectedIndicator {
    @Composable
    fun AnimatedVisibilityScope.drawSelectedIndicator() {
        SelectedIndicator()
    }
}
