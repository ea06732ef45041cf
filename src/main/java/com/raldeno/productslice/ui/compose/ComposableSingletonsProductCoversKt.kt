/*
 * Keeps the three product-cover composable lambdas in mutable static fields. Each field starts as
 * the instance from its own object, and each getter returns whatever its field currently holds.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

object ComposableSingletonsProductCoversKt {
    /**
     * Each field holds its lambda once, so every caller shares one instance.
     */
    @JvmField
    var lambda1: @Composable AnimatedVisibilityScope.() -> Unit = ProductCoversStlPill.stlPill

    /**
     * Receives the current page as a State and the total page count as a plain Int.
     */
    @JvmField
    var lambda2: @Composable BoxScope.(State<Int>, Int) -> Unit = ProductCoversPagerIndicator.pagerIndicator

    @JvmField
    var lambda3: @Composable BoxScope.() -> Unit = ProductCoversShopTheLookLabel.shopTheLookLabel

    fun getLambda1(): @Composable AnimatedVisibilityScope.() -> Unit = lambda1

    fun getLambda2(): @Composable BoxScope.(State<Int>, Int) -> Unit = lambda2

    fun getLambda3(): @Composable BoxScope.() -> Unit = lambda3
}
