/*
 * Lays out a floating panel as a Column with a small drawable icon at its top end and, below it,
 * an optional remote image loaded through GlideAsyncImage. Both taps go to the shared
 * AccountContentItemActions, and the FloatingWindow model supplies the image and link, so the
 * composable keeps no state.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.content.models.FloatingWindow
import com.raldeno.pandakit.content.models.getSource

@Composable
internal fun FloatingWindowView(
    floatingWindow: FloatingWindow,
    actions: AccountContentItemActions
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_annual_close),
            contentDescription = null,
            modifier = Modifier
                .clickNoIndication {
                    actions.onLoadMoreClicked()
                }
                .padding(
                    start = spacing_XS_PLUS,
                    top = spacing_XS_PLUS,
                    end = spacing_M,
                    bottom = spacing_XS
                )
                .align(Alignment.End),
        )

        // Nothing is drawn here when pic, its image or the resolved source is null, which leaves
        // only the icon. Width is clamped to 64–108 dp at a fixed 96 dp height inside the end
        // padding.
        floatingWindow.pic?.image?.getSource()?.let { url ->
            GlideAsyncImage(
                model = url,
                modifier = Modifier
                    .height(96.dp)
                    .padding(end = spacing_M)
                    .widthIn(min = 64.dp, max = 108.dp)
                    .clickNoIndication {
                        // A null link makes the image tap a no-op.
                        floatingWindow.link?.let { actions.onLinkClicked(it) }
                    },
            )
        }
    }
}
