/*
 * Draws, inside a lazy list item, a full-width divider in fill6 and then the shared read-more
 * content beneath it.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.discoveryslice.common.ui.ReadMoreContent

@Composable
internal fun LazyItemScope.renderDividerAndReadMore() {
    Divider(
        color = fill6
    )

    // The two padding calls add up: the first gives spacing_M on left and right only, and the
    // second gives a top of spacing_XS_PLUS plus spacing_M and a bottom of spacing_S_PLUS. The
    // zero values keep each call from adding to the other's axis.
    ReadMoreContent(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing_M,
                vertical = 0.dp
            )
            .padding(
                start = 0.dp,
                top = (spacing_XS_PLUS + spacing_M),
                end = 0.dp,
                bottom = spacing_S_PLUS
            ),
    )
}
