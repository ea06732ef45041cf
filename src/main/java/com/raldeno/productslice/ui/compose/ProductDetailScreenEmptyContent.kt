/*
 * Supplies one shared composable that emits nothing, for any place where a composable argument is
 * required.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.Composable

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object ProductDetailScreenEmptyContent {

    // Draws nothing
    @JvmField
    val emptyContent: @Composable () -> Unit = { }
}
