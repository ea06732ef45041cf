/*
 * Renders the order info entries as one vertical block on a fill6 background, drawing each entry
 * either as a divider line or as an OrderInfoRow. The caller's modifier comes first in the chain,
 * so anything it adds, such as padding, sits outside the background, full width and inner padding
 * that follow.
 */
package com.raldeno.checkoutslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.pandakit.ui.view.OrderInfoRow
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState

@Composable
fun OrderInfoView(
    modifier: Modifier = Modifier,
    items: List<OrderInfoRowUiState>,
    onCopy: ((String) -> Unit)? = null
) {
    Column(
        modifier = modifier
            .background(color = fill6)
            .fillMaxWidth()
            .padding(spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_XS),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach {
            // Divider items draw only a line, so the rest of their row state is not shown. Each
            // divider gets the column's spacing_XS gap plus its own spacing_XS vertical padding.
            if (it.isDivider) {
                HorizontalDivider(
                    Modifier.padding(vertical = spacing_XS),
                    fill5
                )
            } else {
                OrderInfoRow(it, onCopy)
            }
        }
    }
}
