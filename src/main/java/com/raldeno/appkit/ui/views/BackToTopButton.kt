/*
 * Shows a square button with an up chevron that runs the caller's click handler.
 * AnimatingBackToTopButton wraps that button in an AnimatedVisibility, which slides and fades it
 * in or out whenever visible changes. The plain BackToTopButton can also be placed on its own,
 * without animation.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.R
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS

/**
 * Showing takes 150 ms and hiding takes 100 ms, so the button leaves faster than it arrives.
 */
private const val DURATION_SHOW = 150
private const val DURATION_HIDE = 100
private val linearOutSlowInEasing = CubicBezierEasing(0.61f, 1.0f, 0.88f, 1.0f)

@Composable
fun AnimatingBackToTopButton(visible: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The spacing token is converted to whole pixels because the slide offset lambdas work in
    // pixels. A positive offset puts the button that many pixels below where it rests.
    val padding = with(LocalDensity.current) { spacing_XS_PLUS.roundToPx() }
    val enter =
        slideInVertically(
            initialOffsetY = { padding },
            animationSpec = tween(DURATION_SHOW, easing = linearOutSlowInEasing)
        ) +
                fadeIn()

    // Exit mirrors enter but uses a linear curve, so the button drops by the same distance as it
    // fades out.
    val exit =
        slideOutVertically(
            targetOffsetY = { padding },
            animationSpec = tween(DURATION_HIDE, easing = LinearEasing)
        ) +
                fadeOut()

    AnimatedVisibility(
        visible = visible,
        enter = enter,
        exit = exit,
        modifier = modifier
    ) {
        BackToTopButton(onClick = onClick)
    }
}

@Composable
fun BackToTopButton(onClick: () -> Unit) {
    // Clickable comes first, so the whole bordered and padded box takes the tap. The icon below
    // has no description, which leaves the box's content description as the only label.
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .border(BorderStroke(1.dp, fill5))
            .background(fillBg)
            .padding(spacing_XS_PLUS)
            .setContentDesc(ContentDescription.BTN_SCROLL_TO_TOP.lowerName)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_chevron_up),
            contentDescription = null,
            modifier = Modifier.padding(spacing_XXXS)
        )
    }
}
