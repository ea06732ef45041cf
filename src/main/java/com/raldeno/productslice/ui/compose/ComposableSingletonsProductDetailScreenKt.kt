/*
 * Stores the do-nothing product detail composable in a reassignable static field, which getLambda1
 * returns.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.Composable

object ComposableSingletonsProductDetailScreenKt {
    /**
     * Holds the empty lambda once.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = ProductDetailScreenEmptyContent.emptyContent

    fun getLambda1(): @Composable () -> Unit = lambda1
}
