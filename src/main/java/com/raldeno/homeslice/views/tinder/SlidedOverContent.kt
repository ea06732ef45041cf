/*
 * Draws a full-width card with a small shadow on the fill background. The card holds a centered
 * icon, a title line and a primary button in one column, with equal spacers above, between and
 * below. The composable keeps no state of its own, and tapping the button calls the `viewMore`
 * lambda it is given.
 */
package com.raldeno.homeslice.views.tinder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.homeslice.R

/**
 * `viewMore` is the only input, and it goes straight to the button's `onClick`, so any navigation
 * or tracking is up to the caller.
 */
@Composable
fun SlideOverContent(viewMore: () -> Unit) {
    ColoredShadowBox(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg),
        shadowStyle = ShadowStyle.SMALL
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The sum `spacing_M + spacing_S` is used as the top, middle and bottom gap, so
            // changing one of them alone makes the card uneven.
            HorizontalSpacer(height = spacing_M + spacing_S)
            Icon(
                painter = painterResource(id = R.drawable.ic_tinder_slide_over),
                contentDescription = null,
                tint = fill1
            )
            HorizontalSpacer(height = spacing_XS_PLUS)
            Text(text = stringResource(id = R.string.home_homepage_tinder_end), style = textStyle.title)
            HorizontalSpacer(height = spacing_M + spacing_S)
            // Padding comes before `fillMaxWidth`, so the button takes the full width minus 51dp
            // on each side instead of growing past the card.
            PrimaryButton(
                modifier = Modifier
                    .padding(horizontal = 51.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.home_homepage_tinder_viewall),
                onClick = viewMore
            )
            HorizontalSpacer(height = spacing_M + spacing_S)
        }
    }
}

/**
 * The preview passes an empty lambda, so the button does nothing when tapped.
 */
@Preview
@Composable
private fun SlideOverContentPreview() {
    SlideOverContent {}
}
