/*
 * Draws a numbered pager indicator in the bottom-end corner of the enclosing box. It reads the
 * current page from a State and the page total from a plain Int.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.pandakit.ui.compose.NumberPagerIndicator

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object ProductCoversPagerIndicator {

    /**
     * Start and top padding are zero because only the end and bottom insets push the indicator
     * away from its corner. The end inset is spacing_S_PLUS and the bottom inset is a fixed 18 dp.
     */
    @JvmField
    val pagerIndicator: @Composable BoxScope.(State<Int>, Int) -> Unit = { curPage, total ->
        NumberPagerIndicator(
            modifier = Modifier.align(Alignment.BottomEnd).padding(
                start = 0.dp,
                top = 0.dp,
                end = spacing_S_PLUS,
                bottom = 18.dp,
            ),
            currentPage = curPage,
            total = total,
            currentColor = text1,
        )
    }
}
