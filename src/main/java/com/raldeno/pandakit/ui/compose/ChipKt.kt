/*
 * Provides a bordered, fixed-height container that centres whatever content it is given, and a
 * preview that places two empty chips side by side. The caller's modifier comes first in the
 * chain, so any size or padding it adds sits outside the border.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS

@Composable
fun Chip(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The border is applied before the padding, so spacing_XS_PLUS insets the content inside the
    // outline, and the 34dp height includes both that padding and the 1dp border.
    Box(
        modifier = modifier
            .height(34.dp)
            .border(1.dp, fill5, RoundedCornerShape(4.dp))
            .padding(spacing_XS_PLUS),
        contentAlignment = Alignment.Center,
        content = content
    )
}

@Composable
@Preview
private fun ChipPreview() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing_M),
        horizontalArrangement = Arrangement.spacedBy(spacing_S),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // These chips have empty content, so the preview shows only their outline and height.
        Chip {

        }
        Chip {

        }
    }
}
