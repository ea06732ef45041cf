/*
 * Shows an empty-state block: an untinted-by-default icon tinted text2, a centered title, a
 * centered description and a full-width primary button, each string looked up by resource id
 * through localizedString. The button's click is passed straight to the caller's onClick. A
 * preview places the block centered on a full-screen fillBg background.
 */
package com.raldeno.discoveryslice.listing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.discoveryslice.R

/**
 * Only the outer Column receives the caller's modifier; children build fresh Modifiers, so
 * placement and width come from the caller, and onClick has no default.
 */
@Composable
fun ListingEmpty(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Arrangement.Top stacks children from the top; gaps between them come from each child's own
    // top padding, not from the arrangement.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // empty icon
        Icon(
            painter = painterResource(id = R.drawable.ic_like_off),
            contentDescription = null,
            modifier = Modifier.size(icon_Size_S),
            tint = text2
        )

        // no content title
        Text(
            text = localizedString(id = R.string.pandakit_mepage_likelist_nocontent),
            textAlign = TextAlign.Center,
            style = textStyle.titleStyle(),
            modifier = Modifier.padding(top = spacing_XS_PLUS )
        )

        // follow content desc
        Text(
            text = localizedString(id = R.string.pandakit_mepage_likelist_followcontent),
            textAlign = TextAlign.Center,
            style = textStyle.bodyStyle(),
            modifier = Modifier.padding(top = spacing_M)
        )

        // Modifier order matters: fillMaxWidth takes the column width first, then the padding is
        // applied inside it, so in a 360dp-wide column the button itself is 360 − 2×52 = 256dp
        // wide.
        PrimaryButton(
            text = localizedString(id = R.string.pandakit_mepage_likelist_discovery_ctr),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing_L)
                .padding(horizontal = 52.dp)
        )
    }
}

/**
 * Design-time preview only, with a no-op click.
 */
@Preview
@Composable
fun ListingEmptyPreview() {
    Box(
        modifier = Modifier
            .background(fillBg)
            .fillMaxSize()
    ) {
        // Padding comes before fillMaxWidth, so the filled width keeps spacing_M clear on each
        // side.
        ListingEmpty(
            onClick = {},
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = spacing_M)
                .fillMaxWidth()
        )
    }
}
