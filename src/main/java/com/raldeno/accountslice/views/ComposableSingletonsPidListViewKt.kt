/*
 * Keeps one shared composable lambda that adds a 28dp spacer inside a lazy list item.
 */
package com.raldeno.accountslice.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer

object ComposableSingletonsPidListViewKt {
    @JvmField
    var lambda1: @Composable LazyItemScope.() -> Unit = {
        HorizontalSpacer(28.dp)
    }
}
