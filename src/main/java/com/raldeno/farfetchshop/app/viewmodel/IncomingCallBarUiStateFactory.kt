/*
 * Builds the incoming-call bar's initial state: top padding of status bar height plus extra
 * spacing, and a visibility state that starts hidden and targets shown.
 */
package com.raldeno.farfetchshop.app.viewmodel

import androidx.compose.animation.core.MutableTransitionState
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.farfetchshop.app.model.IncomingCallBarUiState
import kotlin.math.roundToInt

internal object IncomingCallBarUiStateFactory : () -> IncomingCallBarUiState {
    override fun invoke(): IncomingCallBarUiState {
        val safePadding = (statusBarHeight + spacing_XS_PLUS.value.dp2px).roundToInt()
        // Starting false with target true lets the bar animate in once composed.
        val offsetMap = MutableTransitionState(false).apply {
            targetState = true
        }
        return IncomingCallBarUiState(paddingTop = safePadding, visibleState = offsetMap)
    }
}
