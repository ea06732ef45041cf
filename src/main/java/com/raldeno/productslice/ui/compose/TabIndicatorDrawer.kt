/*
 * Draws a 2 dp material tab indicator under the tab at a fixed index, offset for the given width
 * and padded at the bottom.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.pandakit.ui.compose.customTabIndicatorOffset

internal class TabIndicatorDrawer(
    private val index: Int,
    private val width: Dp,
) {

    @Composable
    fun drawTabIndicator(tabPositions: List<TabPosition>) {
        // getOrNull makes an index outside the tab list draw no indicator rather than throw, for
        // example index 3 with three tabs.
        tabPositions.getOrNull(index)?.let { tabPosition ->
            TabRowDefaults.Indicator(
                Modifier
                    .customTabIndicatorOffset(tabPosition, width)
                    .padding(bottom = spacing_S_PLUS),
                height = 2.dp,
            )
        }
    }
}
