package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsProductDetailScreenKt {
    /**
     * Wraps the empty lambda once under a fixed key.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = composableLambdaInstance(
        -315553888,
        false,
        ComposableSingletonsProductDetailScreenKt1.emptyContent
    ) as @Composable () -> Unit

    fun getLambda1(): @Composable () -> Unit = lambda1
}
