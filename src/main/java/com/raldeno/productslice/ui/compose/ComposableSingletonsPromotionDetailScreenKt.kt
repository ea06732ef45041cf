package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsPromotionDetailScreenKt {
    /**
     * Holds zeroSpacer once. It is used only as a lazy-list item.
     */
    @JvmField
    var lambda1: @Composable LazyItemScope.() -> Unit = PromotionDetailScreenZeroSpacer.zeroSpacer

    /**
     * Returns whatever lambda1 currently holds.
     */
    fun getLambda1(): @Composable LazyItemScope.() -> Unit = lambda1
}
