/*
 * Shows caller content sliding down from the top edge over a dimmed, full-screen backdrop, both
 * driven by the one MutableTransitionState the caller passes in, so they animate in and out
 * together.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.utils.clickNoIndication

@Composable
fun TopSheet(
    visibleState: MutableTransitionState<Boolean>,
    content: @Composable () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f))
                    .clickNoIndication {
                        // Setting targetState on the shared state plays both exit animations; the
                        // caller can tell the sheet has fully closed when currentState turns
                        // false.
                        visibleState.targetState = false
                    }
            )
        }

        // Declared after the scrim so it draws above it; -it offsets by the content's own height,
        // starting it fully off-screen above.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically { -it },
            exit = slideOutVertically { -it }
        ) {
            content()
        }
    }
}
