package com.raldeno.homeslice.views.usp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.usp.USPUiState

/**
 * The home USP row: each promise as an icon over its title, side by side; a tap anywhere opens the
 * USP details.
 */
@Composable
fun USPModule(
    uiState: USPUiState,
    tint: Color,
    onClickListener: (USPUiState) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .debounceClickable { onClickListener(uiState) }
            .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        uiState.items.forEach { item ->
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing_XXS)
            ) {
                // The icon keeps its box while the bitmap loads; an item without one shows only text.
                if (!item.iconUrl.isNullOrBlank()) {
                    Box(modifier = Modifier.size(20.dp)) {
                        item.iconUrl?.let { getImageBitmapState(it) }?.value?.let {
                            Icon(bitmap = it, contentDescription = null, modifier = Modifier.fillMaxSize(), tint = tint)
                        }
                    }
                }
                Text(
                    text = item.title,
                    color = tint,
                    style = textStyle.caption,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
