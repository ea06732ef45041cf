/*
 * Shows a fixed-height bottom panel that slides up from below when a caller-owned boolean state
 * turns true and slides back down when it turns false. Reading the state's value during
 * composition makes the panel recompose whenever that state changes. Inside the panel, a divider
 * and a spacer sit above an enroll call-to-action, which receives the tips text and both click
 * callbacks unchanged.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer

@Composable
internal fun EnrollAccessView(
    shouldShowEnrollAccess: MutableState<Boolean>,
    text: AnnotatedString?,
    onTipsClick: (Int) -> Unit,
    onEnrollAccess: () -> Unit
) {
    // Enter and exit share the same 200 ms tween with a symmetric ease-in-out curve. Each offset
    // lambda returns fullHeight, so the panel starts or ends one full height (136 dp) below its
    // resting place, entering and leaving through the bottom edge.
    AnimatedVisibility(
        visible = shouldShowEnrollAccess.value,
        enter = slideInVertically(
            animationSpec = tween(
                durationMillis = 200,
                easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
            )
        ) { fullHeight -> fullHeight },
        exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = 200,
                easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
            )
        ) { fullHeight -> fullHeight },
    ) {
        // The height is fixed at 136 dp, which also sets the slide distance; the fillBg background
        // spans the whole width behind the divider and the call-to-action.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(136.dp)
                .background(fillBg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider()
            HorizontalSpacer()
            // The spacing_M horizontal padding insets only the call-to-action, so the divider
            // above still spans the full width.
            EnrollCTAView(
                modifier = Modifier.padding(horizontal = spacing_M),
                0.dp,
                tipsText = text,
                onTipsClick = onTipsClick,
                onEnrollAccess = onEnrollAccess
            )
        }
    }
}
