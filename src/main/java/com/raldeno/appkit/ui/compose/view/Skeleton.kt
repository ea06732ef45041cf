package com.raldeno.appkit.ui.compose.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.google.accompanist.placeholder.placeholder

import com.raldeno.appkit.ui.compose.fill6

/**
 * A grey block that holds the place of content still loading; at least [size] high.
 */
@Composable
fun Skeleton(
    modifier: Modifier = Modifier,
    shape: Shape,
    size: Dp
) {
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = size)
            .placeholder(visible = true, color = fill6, shape = shape)
    )
}
