package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.Composable

object ComposableSingletonsProductDetailScreenKt {
    /**
     * Holds the empty lambda once.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = ComposableSingletonsProductDetailScreenKt1.emptyContent

    fun getLambda1(): @Composable () -> Unit = lambda1
}
