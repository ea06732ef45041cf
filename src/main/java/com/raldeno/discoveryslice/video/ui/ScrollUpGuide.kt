/*
 * Draws a full-width strip of fixed height, filled with fill1, with a small icon stacked above a
 * localized caption. The icon and caption are centered horizontally, and the pair is centered
 * vertically. It takes no parameters and holds no state, so every composition renders the same
 * strip.
 */
package com.raldeno.discoveryslice.video.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.discoveryslice.R

/**
 * These public Int constants can be read from any file; nothing here states their unit.
 */
const val SLIDE_DOWN_DURATION = 150

const val SLIDE_UP_DURATION = 250

/**
 * This is the strip's fixed height, and it is public so other files can read it.
 */
val VIDEO_GUIDE_HEIGHT = 78.dp

@Composable
internal fun ScrollUpGuide() {
    // The background comes before the height in the chain, yet it still covers the full 78 dp,
    // because the height modifier it wraps sets the measured size.
    Column(
        modifier = Modifier.fillMaxWidth().background(color = fill1).height(VIDEO_GUIDE_HEIGHT),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the caption.
        Image(
            painter = painterResource(R.drawable.ic_scroll_up),
            modifier = Modifier.size(icon_Size_S),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
        // Puts a gap of spacing_XXS height between the icon and the caption.
        HorizontalSpacer(height = spacing_XXS)
        Text(
            localizedString(id = R.string.discovery_detailpage_video_moreinfo),
            color = text3,
            style = textStyle.caption,
        )
    }
}
