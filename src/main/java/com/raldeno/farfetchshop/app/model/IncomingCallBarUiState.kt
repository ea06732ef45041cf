/*
 * Holds the height, top padding and show/hide transition state of a sliding incoming-call bar.
 */
package com.raldeno.farfetchshop.app.model

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.utils.dp2px

data class IncomingCallBarUiState(
    val height: Dp = 80.dp,
    val paddingTop: Int,
    val visibleState: MutableTransitionState<Boolean>
) {
    /**
     * The negated sum of the converted height and paddingTop; offsetMap pairs 0f with 0 and this
     * offset with 1.
     */
    val hiddenOffset = -(height.value.dp2px + paddingTop)
    val offsetMap = mapOf(0f to 0, hiddenOffset to 1)

    /**
     * Sets the target to hidden only when the bar is currently shown.
     */
    fun hide() {
        if (visibleState.currentState) {
            visibleState.targetState = false
        }
    }
}
