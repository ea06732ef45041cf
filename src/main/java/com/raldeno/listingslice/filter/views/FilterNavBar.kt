/*
 * Draws a 44 dp high title bar for the filter screen, with a centered title string and a close
 * icon pinned to the right edge that calls the supplied callback when tapped. A preview renders
 * the bar with a no-op callback.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.R

@Composable
fun FilterNavBar(closeAction: () -> Unit) {
    // Box lets the children overlap, so the title is centered across the full width whatever the
    // icon's size.
    Box(Modifier.fillMaxWidth().height(44.dp)) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.listing_refine),
            textAlign = TextAlign.Center,
            style = textStyle.title
        )
        // Modifier order matters: width and fillMaxHeight size a 56 by 44 dp touch area before the
        // click is attached, and the later padding shrinks only the drawn icon, not the tappable
        // region.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterEnd).width(56.dp).fillMaxHeight()
                .clickNoIndication(onClick = closeAction)
                .padding(horizontal = spacing_S_PLUS, vertical = 10.dp),
            tint = fill1
        )
    }
}

@Composable
@Preview
private fun FilterNavBarPreview() {
    FilterNavBar(closeAction = {})
}
