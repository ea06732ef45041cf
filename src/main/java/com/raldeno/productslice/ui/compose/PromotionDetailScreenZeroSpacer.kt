/*
 * Supplies a lazy-list item lambda whose only content is a HorizontalSpacer given 0 dp. It takes
 * the item scope as its receiver but never uses it.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object PromotionDetailScreenZeroSpacer {

    @JvmField
    val zeroSpacer: @Composable LazyItemScope.() -> Unit = {
        HorizontalSpacer(0.dp)
    }
}
