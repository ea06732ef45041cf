/*
 * Supplies a column-scoped composable that emits nothing, for use wherever a notice lambda is
 * required.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object ShoppingNoticeEmptyNotice {

    // Draws nothing
    @JvmField
    val emptyNotice: @Composable ColumnScope.() -> Unit = { }
}
