/*
 * Draws a rounded, shadowed banner with a one-line localized prompt and a localized emphasis
 * label, and the caller's onClick fires when the row is tapped, with no press indication. The
 * preview pins it to the bottom of a full-size box.
 */
package com.raldeno.discoveryslice.listing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.discoveryslice.R

@Composable
fun ListingLogin(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clip comes before background so the fill takes the rounded corners, and padding comes after
    // background so the fill also covers the padded area. The same spacing_XXS used as the corner
    // radius is also passed positionally to ColoredShadowBox.
    ColoredShadowBox(
        modifier = modifier
            .clip(RoundedCornerShape(spacing_XXS))
            .background(fillBg)
            .padding(horizontal = spacing_S_PLUS, vertical = spacing_S),
        spacing_XXS,
        shadowStyle = ShadowStyle.LARGE
    ) {
        // The click handler sits on a full-width Row inside the box's padding, so the whole inner
        // width is tappable but the padded border is not.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickNoIndication(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because of weight(1F), this text gets only the width left after the label is
            // measured, so a long prompt is cut to one ellipsized line and the label keeps its
            // full width.
            Text(
                localizedString(R.string.pandakit_mepage_likefunction_sync_likerecord),
                modifier = Modifier
                    .weight(1F)
                    .padding(end = spacing_S),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.bodyStyle()
            )
            // This start padding adds to the prompt's end padding, so the gap between the two
            // texts is spacing_S plus spacing_XS_PLUS.
            Text(
                localizedString(R.string.pandakit_mepage_likefunction_login),
                modifier = Modifier.padding(start = spacing_XS_PLUS),
                style = textStyle.emphasisStyle()
            )
        }
    }
}

/**
 * Previews the banner at the bottom center of the screen with bottom and horizontal insets and a
 * no-op click.
 */
@Preview
@Composable
internal fun ListingLoginPreview() {
    Box(
        Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = spacing_S)
                .padding(horizontal = spacing_S_PLUS)

        ) {
            ListingLogin(
                onClick = {}
            )
        }
    }
}
