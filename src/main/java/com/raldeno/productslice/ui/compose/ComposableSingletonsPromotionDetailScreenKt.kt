package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsPromotionDetailScreenKt {
    /**
     * Wraps zeroSpacer once. It is used only as a lazy-list item.
     */
    @JvmField
    var lambda1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        670173093,
        false,
        ComposableSingletonsPromotionDetailScreenKt1.zeroSpacer
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * Returns whatever lambda1 currently holds.
     */
    fun getLambda1(): @Composable LazyItemScope.() -> Unit = lambda1
}
