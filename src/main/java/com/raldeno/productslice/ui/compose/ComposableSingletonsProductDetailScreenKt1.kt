package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.Composable

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object ComposableSingletonsProductDetailScreenKt1 {

    // Draws nothing
    @JvmField
    val emptyContent: @Composable () -> Unit = { }
}
